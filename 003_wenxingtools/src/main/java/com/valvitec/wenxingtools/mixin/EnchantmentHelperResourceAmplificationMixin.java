/*
 * Raises the experience computed for broken blocks and killed mobs when a resource-amplification
 * level is present. Both injections run where the EnchantmentHelper method returns. They take the
 * result it already computed and replace it with ResourceAmplificationLoots.amplifyExperience of
 * that result and the level. A level of zero or below leaves the value untouched.
 */
package com.valvitec.wenxingtools.mixin;

import com.valvitec.wenxingtools.logic.AmplificationEnchantments;
import com.valvitec.wenxingtools.logic.ResourceAmplificationLoots;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentHelper.class)
public class EnchantmentHelperResourceAmplificationMixin {
    /**
     * Block experience uses the level on the mining stack itself, looked up through the level's
     * registries.
     */
    @Inject(
            method = "processBlockExperience",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void wenxingtools$processBlockExperience(ServerLevel level, ItemStack stack, int experience, CallbackInfoReturnable<Integer> cir) {
        int enchantLevel = AmplificationEnchantments.getResourceAmplificationLevel(level.registryAccess(), stack);
        if (enchantLevel <= 0) {
            return;
        }
        // At RETURN, cir.getReturnValue() already holds the value the vanilla method computed, so
        // amplification stacks on top of its own processing.
        cir.setReturnValue(ResourceAmplificationLoots.amplifyExperience(cir.getReturnValue(), enchantLevel));
    }

    /**
     * Mob experience uses the killer's player level instead of any item, so kills by non-player
     * entities, or with a null killer, keep their vanilla value.
     */
    @Inject(
            method = "processMobExperience",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void wenxingtools$processMobExperience(ServerLevel level, @Nullable Entity killer, Entity mob, int experience, CallbackInfoReturnable<Integer> cir) {
        if (!(killer instanceof Player player)) {
            return;
        }
        int enchantLevel = AmplificationEnchantments.getResourceAmplificationLevel(player);
        if (enchantLevel <= 0) {
            return;
        }
        cir.setReturnValue(ResourceAmplificationLoots.amplifyExperience(cir.getReturnValue(), enchantLevel));
    }
}
