/*
 * Static helpers that scale a list of drops and an experience amount by an enchantment level. A
 * level of zero or below, or empty input, returns the input unchanged; for drops this is the same
 * list object.
 */
package com.valvitec.wenxingtools.logic;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/**
 * 资源特性：将掉落物与经验值按附魔等级倍增。
 * 掉落物为 (n * 100 + 2) 倍，经验值为 (n * 10000) 倍且上限为 20 亿。
 */
public final class ResourceAmplificationLoots {

    public static final int RESOURCE_XP_CAP = 2_000_000_000;

    private ResourceAmplificationLoots() {
    }

    public static List<ItemStack> multiplyStacks(List<ItemStack> original, int enchantLevel) {
        if (enchantLevel <= 0 || original.isEmpty()) {
            return original;
        }

        // 倍率 = enchantLevel * 100 + 2
        int multiplier = enchantLevel * 100 + 2;

        ArrayList<ItemStack> result = new ArrayList<>();
        for (ItemStack stack : original) {
            if (stack.isEmpty()) {
                continue;
            }

            // The product is computed as a long and then split into stacks no larger than the
            // item's maximum size. For example, 3 items at level 1 give 3 * 102 = 306 items,
            // emitted as stacks of 64, 64, 64, 64 and 50. Math.max(1, ...) keeps the loop ending
            // even if the maximum size were 0.
            long total = (long) stack.getCount() * multiplier;
            int maxSize = Math.max(1, stack.getMaxStackSize());

            while (total > 0) {
                int count = (int) Math.min(maxSize, total);
                result.add(stack.copyWithCount(count));
                total -= count;
            }
        }

        return result;
    }

    /**
     * 按附魔等级放大经验值
     * 公式：等级 * 10000 倍，上限为 20 亿
     */
    public static int amplifyExperience(int originalXp, int enchantLevel) {
        if (enchantLevel <= 0 || originalXp <= 0) {
            return originalXp;
        }
        
        // Example: 5 XP at level 3 gives 5 * 300 * 100 = 150,000. 300,000 XP at level 1 would give
        // 3,000,000,000, so it is clamped to the cap, which fits in an int.
        long factor = enchantLevel * 100L;
        long newXp = originalXp * factor * 100L;
        
        if (newXp > RESOURCE_XP_CAP) {
            return RESOURCE_XP_CAP;
        }
        
        return (int) newXp;
    }
}
