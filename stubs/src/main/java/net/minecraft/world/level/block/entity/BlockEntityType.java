// Stand-in for Minecraft's BlockEntityType (not the project's code).
package net.minecraft.world.level.block.entity;

public record BlockEntityType<T extends BlockEntity>(String name) {
}
