// Stand-in for Minecraft's Enchantment (not the project's code): an id and its definition.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.HolderSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.item.Item;

public record Enchantment(ResourceLocation id, EnchantmentDefinition definition) {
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

    public static class Builder {
        private final EnchantmentDefinition definition;

        public Builder(EnchantmentDefinition definition) {
            this.definition = definition;
        }

        public Enchantment build(ResourceLocation id) {
            return new Enchantment(id, definition);
        }
    }
}
