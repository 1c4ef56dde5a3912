// Stand-in for Minecraft's BlockEntity (not the project's code).
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
