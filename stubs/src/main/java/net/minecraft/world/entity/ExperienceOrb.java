// Stand-in for Minecraft's ExperienceOrb (not the project's code): experience lying in the world.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(level, UUID.randomUUID(), "experience_orb");
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static void award(ServerLevel level, Vec3 pos, int amount) {
        // One orb holds the whole amount; Minecraft's splits it over several orbs.
        level.addFreshEntity(new ExperienceOrb(level, pos.x(), pos.y(), pos.z(), amount));
    }
}
