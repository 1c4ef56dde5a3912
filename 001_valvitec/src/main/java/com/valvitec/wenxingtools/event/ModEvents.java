/*
 * Applies four per-player feature flags from capability data on the server. It cancels attacks on
 * a player with the life flag, makes damage dealt by a player with the attack flag lethal, scales
 * the count of items a player drops while the resource flag is on, and each tick re-grants flight
 * permission to a non-creative player with the freedom flag. Every handler acts only on
 * ServerPlayer instances and reads the flags through ModCapabilities.get, so players without the
 * capability are skipped.
 */
package com.valvitec.wenxingtools.event;

import com.valvitec.wenxingtools.capability.CharacteristicsData;
import com.valvitec.wenxingtools.capability.ModCapabilities;
import com.valvitec.wenxingtools.network.ToggleFeatureC2SPacket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wenxingtools")
public class ModEvents {
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Cancelling the attack event stops the hit before any damage is computed, so the player
        // takes nothing while the life flag is set.
        if (event.getEntity() instanceof ServerPlayer player) {
            ModCapabilities.get(player).ifPresent(data -> {
                if (data.isLifeActive()) {
                    event.setCanceled(true);
                }
            });
        }
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        // The check is on the entity the damage source credits, not on the target, so only damage
        // caused by a player with the attack flag is changed.
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            ModCapabilities.get(attacker).ifPresent(data -> {
                if (!data.isAttackActive()) {
                    return;
                }

                LivingEntity target = event.getEntity();
                // The amount is maximised and the target's health is also set to zero directly, so
                // the kill does not depend on the final damage amount.
                event.setAmount(Float.MAX_VALUE);
                target.m_21153_(0.0F);
            });
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }

        ItemEntity itemEntity = event.getEntity();
        if (itemEntity == null) {
            return;
        }

        ModCapabilities.get(player).ifPresent(data -> {
            if (!data.isResourceActive()) {
                return;
            }

            ItemStack stack = itemEntity.m_32055_();
            int multiplier = data.getResourceMultiplier();
            // A multiplier of 1 would leave the count as it is, so the stack is not touched.
            if (multiplier == 1) {
                return;
            }

            // An empty stack has nothing to scale.
            if (stack.m_41619_()) {
                return;
            }

            // Multiply in long space and clamp to the max stack size, the most a dropped item is
            // saved with
            long newCountLong = (long) stack.m_41613_() * multiplier;
            // Example: a stack of 64 with multiplier 100000000 gives 6400000000, which is clamped
            // to 64.
            int newCount = (int) Math.min(newCountLong, stack.m_41741_());
            stack.m_41764_(newCount);

            // The changed stack is written back so the dropped entity carries the new count.
            itemEntity.m_32045_(stack);
        });
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acting only in the END phase runs the check once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (event.player instanceof ServerPlayer player) {
            ModCapabilities.get(player).ifPresent(data -> {
                if (!data.isFreedomActive()) {
                    return;
                }

                // Creative and spectator players are left to their own flight handling.
                if (player.m_7500_() || player.m_5833_()) {
                    return;
                }

                // Flight is re-granted only after something has removed the permission, so
                // abilities are not resent to the client every tick.
                if (!player.m_150110_().f_35936_) {
                    ToggleFeatureC2SPacket.updateFlight(player, true);
                }
            });
        }
    }
}
