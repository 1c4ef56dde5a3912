// Stand-in for Minecraft's registries (not the project's code). The enchantment registry, which the game keeps
// per world, lives here too: the host has one world.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Enchantment> ENCHANTMENT = new Registry<>();

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        if (key.equals(Registries.ENCHANTMENT)) {
            return (Registry<T>) ENCHANTMENT;
        }
        throw new IllegalArgumentException("Unknown registry " + key.location());
    }
}
