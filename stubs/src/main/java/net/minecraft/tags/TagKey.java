// Stand-in for Minecraft's TagKey (not the project's code).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceLocation location) {
}
