// Stand-in for Minecraft's DataComponentType (not the project's code): the key of one piece of item data.
package net.minecraft.core.component;

public record DataComponentType<T>(String name) {
}
