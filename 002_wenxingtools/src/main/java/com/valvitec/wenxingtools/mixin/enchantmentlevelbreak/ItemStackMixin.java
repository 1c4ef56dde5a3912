/*
 * Intercepts ItemStack.enchant at its head. For a non-empty stack and a positive level, it hands
 * the work to ValvitecTools.applyEnchantmentUnsafe and cancels the vanilla body; in every other
 * case vanilla runs unchanged. A per-thread flag marks the call in progress, so a nested enchant
 * call on the same thread falls through to vanilla instead of recursing.
 */
package com.valvitec.wenxingtools.mixin.enchantmentlevelbreak;

import com.valvitec.wenxingtools.ValvitecTools;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes ItemStack.enchant through ValvitecTools.applyEnchantmentUnsafe.
 */
@Mixin(ItemStack.class)
public class ItemStackMixin {
    
    @Unique
    private static final ThreadLocal<Boolean> WENXINGTOOLSBASE$IS_PROCESSING = ThreadLocal.withInitial(() -> false);

    @Inject(method = "enchant", at = @At("HEAD"), cancellable = true)
    private void wenxingtoolsbase$enchant(Holder<Enchantment> enchantment, int level, CallbackInfo ci) {
        if (WENXINGTOOLSBASE$IS_PROCESSING.get()) {
            return;
        }
        try {
            WENXINGTOOLSBASE$IS_PROCESSING.set(true);

            ItemStack stack = (ItemStack) (Object) this;
            if (stack.isEmpty() || level <= 0) {
                return; 
            }
            
            ValvitecTools.applyEnchantmentUnsafe(stack, enchantment, level);
            ci.cancel();
        } finally {
            // Resetting in finally means the early return for empty stacks, or an exception,
            // cannot leave the flag set and disable the redirect for this thread.
            WENXINGTOOLSBASE$IS_PROCESSING.set(false);
        }
    }
}
