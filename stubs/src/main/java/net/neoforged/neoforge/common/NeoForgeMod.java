// Stand-in for NeoForge's own attributes (not the project's code).
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.attributes.Attribute;

public class NeoForgeMod {
    public static final Holder<Attribute> CREATIVE_FLIGHT = Holder.direct(new Attribute("creative_flight", 0.0D, 0.0D, 1.0D));
}
