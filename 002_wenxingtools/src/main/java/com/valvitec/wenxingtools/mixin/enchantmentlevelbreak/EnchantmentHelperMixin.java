/*
 * Hooks two enchantment helper lookups after vanilla has computed its result. When vanilla reports
 * an enchantment at a positive level, that level is replaced by the one stored in the stack's
 * enchantment component, so levels above vanilla limits pass through as written. The
 * enchanting-table cost is recomputed as max(1, power) times 2 times (slot + 1) divided by 3, at
 * least 1 and at most 50000. For example, power 30 gives 20, 40 and 60 for slots 0, 1 and 2.
 */
package com.valvitec.wenxingtools.mixin.enchantmentlevelbreak;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentHelper.class)
public class EnchantmentHelperMixin {

    /**
     * 获取附魔等级补正
     * 方法签名： getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack)
     */
    @Inject(
            method = "getItemEnchantmentLevel",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void wenxingtoolsbase$getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // This runs at RETURN, so the value is vanilla's already computed level. A zero result is
        // left as it is, so an enchantment the stack does not carry keeps reporting 0.
        int level = cir.getReturnValue();
        if (level > 0) {
            // 组件系统获取数据
            ItemEnchantments enchantments = stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            // 直接返回 Map 中存储的等级，不进行任何限制
            cir.setReturnValue(enchantments.getLevel(enchantment));
        }
    }

    /**
     * 重新计算附魔台的经验消耗：基础值 * 2，按槽位取 1/3、2/3 和全额，上限 50000
     */
    @Inject(
            method = "getEnchantmentCost",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void wenxingtoolsbase$getEnchantmentCost(RandomSource random, int enchantNum, int power, ItemStack stack, CallbackInfoReturnable<Integer> cir) {
        // 基础消耗计算
        int basePower = Math.max(1, power);

        // 机制：经验消耗为基础值 * 2，槽位 0、1、2 依次取其 1/3、2/3 和全额（至少 1）
        long cost = Math.max(1, (long) basePower * 2 * (enchantNum + 1) / 3);

        // 设置一个极大的上限 50000，防止数值过大
        cir.setReturnValue((int) Math.min(cost, 50000));
    }
}
