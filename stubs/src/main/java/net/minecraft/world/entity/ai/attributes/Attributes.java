// Stand-in for Minecraft's attribute list (not the project's code): only the attributes the parts read.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute("max_health", 20.0D, 1.0D, 1024.0D * 1024.0D * 1024.0D));
    public static final Holder<Attribute> ARMOR = Holder.direct(new Attribute("armor", 0.0D, 0.0D, 1024.0D * 1024.0D * 1024.0D));
    public static final Holder<Attribute> LUCK = Holder.direct(new Attribute("luck", 0.0D, -1024.0D, 1024.0D * 1024.0D * 1024.0D));
    public static final Holder<Attribute> ATTACK_DAMAGE = Holder.direct(new Attribute("attack_damage", 1.0D, 0.0D, Double.MAX_VALUE));
}
