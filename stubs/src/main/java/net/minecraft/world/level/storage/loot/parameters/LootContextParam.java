// Stand-in for Minecraft's loot context parameter (not the project's code).
package net.minecraft.world.level.storage.loot.parameters;

public record LootContextParam<T>(String name) {
}
