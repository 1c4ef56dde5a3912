// Stand-in for Minecraft's item tags (not the project's code).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemTags {
    public static final TagKey<Item> ARMOR_ENCHANTABLE = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "enchantable/armor"));
    public static final TagKey<Item> WEAPON_ENCHANTABLE = new TagKey<>(ResourceLocation.fromNamespaceAndPath("minecraft", "enchantable/weapon"));
}
