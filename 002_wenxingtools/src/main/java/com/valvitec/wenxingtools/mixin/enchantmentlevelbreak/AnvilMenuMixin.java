package com.valvitec.wenxingtools.mixin.enchantmentlevelbreak;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the anvil result only when both input slots hold items and the right one carries
 * enchantments that can go on the left item. Levels merge by taking the higher of the two, with no
 * upper limit.
 */
@Mixin(AnvilMenu.class)
public abstract class AnvilMenuMixin {
    // Shadow 原版的 repairItemCountCost，这里同步写入计算出的经验消耗
    @Shadow public int repairItemCountCost;

    // Shadow 显示在屏幕上的经验值数据
    @Shadow @Final private DataSlot cost;

    // Shadow 访问容器的上下文（用于播放声音）
    @Shadow @Final protected ContainerLevelAccess access;

    // Shadow 输入槽位 (0:左物品, 1:右书/附魔品)
    @Shadow @Final protected Container inputSlots;

    // Shadow 结果槽位
    @Shadow @Final protected ResultContainer resultSlots;

    // Shadow 广播变更到客户端
    @Shadow
    protected abstract void broadcastChanges();

    /**
     * The flag is per thread, so the client and server threads never block each other. It is
     * cleared in the finally block on every exit.
     */
    @Unique
    private static final ThreadLocal<Boolean> WENXINGTOOLSBASE$IS_PROCESSING = ThreadLocal.withInitial(() -> false);

    /**
     * 拦截 Result 计算逻辑 (createResult)
     */
    @Inject(method = "createResult", at = @At("HEAD"), cancellable = true)
    private void wenxingtoolsbase$createResult(CallbackInfo ci) {
        // 1. 防止递归调用
        if (WENXINGTOOLSBASE$IS_PROCESSING.get()) return;

        try {
            WENXINGTOOLSBASE$IS_PROCESSING.set(true);

            // 获取槽位内容
            ItemStack left = this.inputSlots.getItem(0);
            ItemStack right = this.inputSlots.getItem(1);

            // 如果任一为空，交给原版处理
            if (left.isEmpty() || right.isEmpty()) {
                // Returning without cancelling lets the vanilla createResult body run. The flag
                // has already been cleared by then.
                return;
            }

            // 获取附魔数据组件
            var rightEnchants = right.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);

            // 如果右侧没有附魔，交给原版处理
            if (rightEnchants.isEmpty()) {
                // A right item with no enchantments, such as a repair material, also falls through
                // to vanilla.
                return;
            }

            // 2. 计算新附魔 (逻辑核心)
            ItemEnchantments leftEnchants = left.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
            // This works on a copy, so the left stack's own enchantments stay unchanged until the
            // result is taken.
            ItemEnchantments.Mutable newEnchantmentsData = new ItemEnchantments.Mutable(leftEnchants);

            // The sum is a long because adding many large int levels could pass the int range.
            long totalCost = 0; // 使用 long 防止溢出

            // 遍历右侧附魔进行合并
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : rightEnchants.entrySet()) {
                Holder<Enchantment> enchantment = entry.getKey();
                int levelFromRight = entry.getValue();
                // 左侧物品不支持、或与已有附魔冲突的附魔不合并（同原版铁砧）
                if (!enchantment.value().canEnchant(left) || newEnchantmentsData.keySet().stream()
                        .anyMatch(other -> !other.equals(enchantment) && !Enchantment.areCompatible(enchantment, other))) {
                    continue;
                }
                // The level is read from the merged set, so the left item's level takes part. With
                // left 7 and right 5 the result stays 7. Equal levels, 5 and 5, stay 5 and do not
                // step up.
                int currentLevelLeft = newEnchantmentsData.getLevel(enchantment);

                // 核心机制：取最大值，不设上限
                int newLevel = Math.max(levelFromRight, currentLevelLeft);

                newEnchantmentsData.set(enchantment, newLevel);
                
                // 累加成本（根据新等级）
                totalCost += newLevel;
            }

            // 没有可合并的附魔，交给原版处理
            if (totalCost == 0) {
                return;
            }

            // 3. 构建结果物品
            ItemStack result = left.copy();
            // Every enchantment merged from the right item is written onto the copy of the left item.
            result.set(DataComponents.ENCHANTMENTS, newEnchantmentsData.toImmutable());
            
            this.resultSlots.setItem(0, result);

            // 4. 设置经验
            int finalCost = (int) Math.min(totalCost, 40); // 强制限制 40 级

            this.repairItemCountCost = finalCost;
            this.cost.set(finalCost);
            // Sends the new result and cost to the client.
            this.broadcastChanges();

            // 取消原版逻辑
            ci.cancel();

        } finally {
            WENXINGTOOLSBASE$IS_PROCESSING.set(false);
        }
    }

    /**
     * 按当前经验等级判断是否可取出结果（创造模式总是允许）
     */
    @Inject(method = "mayPickup", at = @At("HEAD"), cancellable = true)
    private void wenxingtoolsbase$mayPickup(Player player, boolean hasStack, CallbackInfoReturnable<Boolean> cir) {
        // Replaces the vanilla check, and hasStack is ignored. A cost of 0 passes at any level.
        cir.setReturnValue(player.experienceLevel >= this.cost.get() || player.getAbilities().instabuild);
    }

    /**
     * 拦截取走结果后的清理工作 (onTake)
     */
    @Inject(method = "onTake", at = @At("HEAD"), cancellable = true)
    private void wenxingtoolsbase$onTake(Player player, ItemStack stack, CallbackInfo ci) {
        // 右侧没有附魔时结果来自原版（如修复材料），由原版只消耗用到的材料并损耗铁砧
        if (this.inputSlots.getItem(1).getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty()) {
            return;
        }
        // 扣除当前显示的全部经验
        // 只有非创造模式才扣除
        if (!player.getAbilities().instabuild) {
            // Takes exactly the displayed cost, which is at most 40 when createResult set it.
            player.giveExperienceLevels(-this.cost.get());
        }

        // 播放铁砧声音
        this.access.execute((level, pos) -> {
            level.playSound(null, pos, SoundEvents.ANVIL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
        });

        // 消耗材料
        // broadcastChanges 会同步清空后的状态，直接 setItem(0, empty) 即可
        this.inputSlots.setItem(0, ItemStack.EMPTY);
        this.inputSlots.setItem(1, ItemStack.EMPTY);

        // Reset so the screen shows no cost once the slots are empty.
        this.cost.set(0);
        this.broadcastChanges();

        // Cancelling keeps the vanilla take handling from running for the merged result.
        ci.cancel();
    }
}
