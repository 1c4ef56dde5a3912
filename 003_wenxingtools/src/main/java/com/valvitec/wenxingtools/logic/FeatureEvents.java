/*
 * Server-side handlers for the toggleable features stored in each player's PLAYER_FEATURE_STATE
 * attachment. Each handler reads that state and acts only when the matching feature is on and
 * PermissionUtils.canUseFeatures allows the player. The effects are: cancelling incoming damage,
 * killing attacked living targets, multiplying tossed item stacks, and restoring flight permission
 * on respawn, dimension change and login. The time feature is checked on every tick and switched
 * off through TimeFeatureUtils when permission is lost, when an auto-disable reason appears, or
 * when the player changes dimension.
 */
package com.valvitec.wenxingtools.logic;

import com.valvitec.wenxingtools.ValvitecTools;
import com.valvitec.wenxingtools.storage.PlayerFeatureState;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = ValvitecTools.MODID)
public class FeatureEvents {


    // 生存能力：免疫伤害
    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        // Only server players are handled. Cancelling the incoming-damage event drops the hit
        // before it is applied, whatever the damage source.
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            if (state.isLifeActive() && PermissionUtils.canUseFeatures(player)) {
                event.setCanceled(true);
            }
        }
    }

    // 攻击能力：秒杀实体
    @SubscribeEvent
    public static void onAttack(AttackEntityEvent event) {
        Player player = event.getEntity();
        // Only living targets are handled; other attacked entities are left to the normal attack.
        if (player instanceof ServerPlayer serverPlayer && event.getTarget() instanceof LivingEntity target) {
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            if (state.isAttackActive() && PermissionUtils.canUseFeatures(player)) {
                // The hurt() call runs the death path with a player-attack source; health is then
                // zeroed in case the hit did not kill.
                target.hurt(serverPlayer.serverLevel().damageSources().playerAttack(serverPlayer), Float.MAX_VALUE); // 触发死亡事件
                target.setHealth(0.0f);
            }
        }
    }

    // 资源能力：资源增幅
    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // The multiplied stack belongs to the tossed item entity, so the player's inventory is not
        // touched.
        Player player = event.getPlayer();
        if (player instanceof ServerPlayer serverPlayer) {
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            if (state.isResourceActive() && PermissionUtils.canUseFeatures(player)) {
                ItemEntity itemEntity = event.getEntity();
                ItemStack stack = itemEntity.getItem();
                int multiplier = state.getResourceMultiplier();
                // A multiplier of 1 or less leaves the stack as is. The count is clamped to the max
                // stack size, the most a dropped item is saved with: 10 × 4 gives 40, 64 × 4 gives 64.
                if (multiplier > 1) {
                    stack.setCount((int) Math.min((long) stack.getCount() * multiplier, stack.getMaxStackSize()));
                    itemEntity.setItem(stack);
                }
            }
        }
    }

    // 自由能力：重生后恢复飞行权限
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            if (state.isFreedomActive() && PermissionUtils.canUseFeatures(player)) {
                // Setting mayfly only permits flight. onUpdateAbilities then sends the changed
                // abilities to the client.
                player.getAbilities().mayfly = true;
                player.onUpdateAbilities();
            }
        }
    }

    // 时间能力：巡检权限与自动关闭条件
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            // Players without the time feature return here, after a single attachment read per
            // tick.
            if (!state.isTimeActive()) return;

            // When permission is lost, disable is called with false and no reason, unlike the
            // auto-disable path below, which passes true and the reason text.
            if (!PermissionUtils.canUseFeatures(player)) {
                TimeFeatureUtils.disable(player, false, null);
                return;
            }

            // 自动关闭检测
            String reason = TimeFeatureUtils.checkAutoDisableReason(player);
            // A null reason means no auto-disable condition applies on this tick.
            if (reason != null) {
                TimeFeatureUtils.disable(player, true, reason);
            }
        }
    }

    // 切换维度：恢复自由能力、关闭时间能力
    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            
            // 切换维度后恢复飞行权限
            if (state.isFreedomActive() && PermissionUtils.canUseFeatures(player)) {
                player.getAbilities().mayfly = true;
                player.onUpdateAbilities();
            }
            
            // 时间能力：切换维度直接关闭
            if (state.isTimeActive()) {
                TimeFeatureUtils.disable(player, true, "切换维度");
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            // Because the attachment is serialized, a freedom flag saved as on is still set here
            // at login, and flight is re-granted if permission still holds.
            if (state.isFreedomActive() && PermissionUtils.canUseFeatures(player)) {
                player.getAbilities().mayfly = true;
                player.onUpdateAbilities();
            }
        }
    }
}
