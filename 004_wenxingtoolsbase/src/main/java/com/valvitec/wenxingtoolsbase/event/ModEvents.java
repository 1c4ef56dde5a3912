/*
 * Applies the per-player feature flags held by FeatureManager to game events. Incoming damage to a
 * player with the life flag is cancelled. Damage dealt by a player with the attack flag is made
 * lethal. Items tossed by a player with the resource flag have their count multiplied by the
 * configured multiplier. When a player logs out, they are passed to FeatureManager.remove.
 */
package com.valvitec.wenxingtoolsbase.event;

import com.valvitec.wenxingtoolsbase.Config;
import com.valvitec.wenxingtoolsbase.FeatureManager;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "wenxingtoolsbase")
public class ModEvents {

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the leaving player's entry from FeatureManager, so the flags it tracks last only
        // for that session.
        FeatureManager.remove(event.getEntity());
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingIncomingDamageEvent event) {
        // 生命特性：免疫所有伤害
        if (event.getEntity() instanceof Player player) {
            // The victim is checked before the attacker, so an immune player hit by a one-hit-kill
            // attacker still takes nothing.
            FeatureManager.PlayerFeatures features = FeatureManager.get(player);
            if (features.isLifeCharacteristics()) {
                event.setCanceled(true);
                // Returning here keeps the attacker branch from touching an event that is already
                // cancelled.
                return;
            }
        }

        // 攻击特性：一击必杀
        if (event.getSource().getEntity() instanceof Player attacker) {
            // The victim here may be any living entity, including a player whose life flag is off.
            FeatureManager.PlayerFeatures features = FeatureManager.get(attacker);
            if (features.isAttackCharacteristics()) {
                // 设置极高的伤害来立即杀死生物
                event.setAmount(Float.MAX_VALUE);
                // 确保生物被杀死
                event.getEntity().setHealth(0);
            }
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        Player player = event.getPlayer();
        // Flags are read for the tossing player only.
        FeatureManager.PlayerFeatures features = FeatureManager.get(player);

        if (features.isResourceCharacteristics()) {
            // 获取丢弃的物品实体和物品堆
            ItemEntity itemEntity = event.getEntity();
            ItemStack stack = itemEntity.getItem();

            // 获取资源特性的倍率
            int multiplier = Config.COMMON.resourceMultiplier.get();

            // 计算新的数量
            int originalCount = stack.getCount();
            // For example, tossing 3 items with a multiplier of 4 leaves 12 in the dropped entity;
            // the count stops at the max stack size, the most a dropped item is saved with.
            int newCount = (int) Math.min((long) originalCount * multiplier, stack.getMaxStackSize());

            // 修改物品数量
            stack.setCount(newCount);
            // The changed stack is set back on the entity so the dropped item carries the new
            // count.
            itemEntity.setItem(stack);
        }
    }
}
