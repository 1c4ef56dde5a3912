// Stand-in for Minecraft's EnchantmentHelper (not the project's code).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    /** Enchanted books store their enchantments; other stacks carry them. */
    public static DataComponentType<ItemEnchantments> getComponentType(ItemStack stack) {
        return stack.getItem() == Items.ENCHANTED_BOOK ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    /** The experience a block broken with this tool drops. */
    public static int processBlockExperience(ServerLevel level, ItemStack stack, int experience) {
        return experience;
    }

    /** The experience a mob killed by killer drops. */
    public static int processMobExperience(ServerLevel level, @Nullable Entity killer, Entity mob, int experience) {
        return experience;
    }

    /** The enchanting table's cost for a slot (0 to 2): at most 15 bookshelves count; slot 2 costs at least twice them. */
    public static int getEnchantmentCost(RandomSource random, int enchantNum, int power, ItemStack stack) {
        int bookshelves = Math.min(power, 15);
        int base = random.nextInt(8) + 1 + (bookshelves >> 1) + random.nextInt(bookshelves + 1);
        if (enchantNum == 0) {
            return Math.max(base / 3, 1);
        }
        return enchantNum == 1 ? base * 2 / 3 + 1 : Math.max(base, bookshelves * 2);
    }
}
