// Stand-in for Minecraft's DamageSources (not the project's code).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource(player);
    }
}
