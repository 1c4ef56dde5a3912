// Stand-in for Minecraft's Enchantment (not the project's code): an id, its definition and the enchantments it excludes.
package net.minecraft.world.item.enchantment;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Minecraft's record holds a description, definition, exclusive set and effects but no id; this
 * one swaps the description and effects for an id.
 */
public record Enchantment(ResourceLocation id, EnchantmentDefinition definition, HolderSet<Enchantment> exclusiveSet) {
    public record Cost(int base, int perLevelAboveFirst) {
    }

    public record EnchantmentDefinition(HolderSet<Item> supportedItems, int weight, int maxLevel, Cost minCost, Cost maxCost, int anvilCost, EquipmentSlotGroup[] slots) {
    }

    public static EnchantmentDefinition definition(HolderSet<Item> supportedItems, int weight, int maxLevel, Cost minCost, Cost maxCost, int anvilCost, EquipmentSlotGroup... slots) {
        return new EnchantmentDefinition(supportedItems, weight, maxLevel, minCost, maxCost, anvilCost, slots);
    }

    public static Cost dynamicCost(int base, int perLevelAboveFirst) {
        return new Cost(base, perLevelAboveFirst);
    }

    public static Builder enchantment(EnchantmentDefinition definition) {
        return new Builder(definition);
    }

    public int getMaxLevel() {
        return definition.maxLevel();
    }

    /** Whether the stack's item is among the supported items. */
    public boolean canEnchant(ItemStack stack) {
        return definition.supportedItems().holders().stream().anyMatch(h -> h.value() == stack.getItem());
    }

    /** Two different enchantments, neither in the other's exclusive set. */
    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return first.value() != second.value() && !first.value().exclusiveSet().contains(second) && !second.value().exclusiveSet().contains(first);
    }

    public static class Builder {
        private final EnchantmentDefinition definition;
        private HolderSet<Enchantment> exclusiveSet = HolderSet.direct(List.of());

        public Builder(EnchantmentDefinition definition) {
            this.definition = definition;
        }

        public Builder exclusiveWith(HolderSet<Enchantment> exclusiveSet) {
            this.exclusiveSet = exclusiveSet;
            return this;
        }

        public Enchantment build(ResourceLocation id) {
            return new Enchantment(id, definition, exclusiveSet);
        }
    }
}
