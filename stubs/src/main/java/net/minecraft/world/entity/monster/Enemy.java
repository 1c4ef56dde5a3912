// Stand-in for Minecraft's Enemy marker (not the project's code): hostile mobs.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
