// Stand-in for NeoForge's player extension (not the project's code): flight from the abilities or the
// creative-flight attribute.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForgeMod;

public interface IPlayerExtension {
    default boolean mayFly() {
        Player self = (Player) this;
        return self.getAbilities().mayfly || self.getAttributeValue(NeoForgeMod.CREATIVE_FLIGHT) > 0.0D;
    }
}
