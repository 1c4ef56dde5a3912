// Stand-in for Minecraft's item list (not the project's code): the small fixed set the host's verbs use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;

/**
 * Only the sword has durability here; the diamond pickaxe and armor get none, unlike Minecraft,
 * and only the armor and sword join tags.
 */
public class Items {
    public static final Item AIR = register("air", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item STONE = register("stone", 64);
    public static final Item COBBLESTONE = register("cobblestone", 64);
    public static final Item WHEAT = register("wheat", 64);
    public static final Item WHEAT_SEEDS = register("wheat_seeds", 64);
    public static final Item ROTTEN_FLESH = register("rotten_flesh", 64);
    public static final Item BEEF = register("beef", 64);
    public static final Item LEATHER = register("leather", 64);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1, 1561);
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", 1);
    public static final Item DIAMOND_HELMET = register("diamond_helmet", 1);
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", 1);
    public static final Item DIAMOND_LEGGINGS = register("diamond_leggings", 1);
    public static final Item DIAMOND_BOOTS = register("diamond_boots", 1);
    public static final Item BOOK = register("book", 64);
    public static final Item ENCHANTED_BOOK = register("enchanted_book", 1);

    static {
        for (Item armor : new Item[] {DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS}) {
            BuiltInRegistries.ITEM.addToTag(ItemTags.ARMOR_ENCHANTABLE, armor);
        }
        BuiltInRegistries.ITEM.addToTag(ItemTags.WEAPON_ENCHANTABLE, DIAMOND_SWORD);
    }

    private static Item register(String name, int maxStackSize) {
        return register(name, maxStackSize, 0);
    }

    private static Item register(String name, int maxStackSize, int maxDamage) {
        Item item = new Item(maxStackSize, maxDamage);
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), item);
        return item;
    }
}
