// Stand-in for Minecraft's DamageSource (not the project's code): what dealt the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity entity;

    public DamageSource(String type, Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity m_7639_() {
        return getEntity();
    }

    public String getMsgId() {
        return type;
    }
}
