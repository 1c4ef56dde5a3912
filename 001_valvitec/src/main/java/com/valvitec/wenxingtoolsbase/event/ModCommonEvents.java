/*
 * Connects the per-player feature state to gameplay events. It attaches a PlayerFeatureProvider to
 * each player that lacks one, carries its state across a clone, and reads the flags in damage,
 * item-toss and player-tick events. Life cancels damage the holder takes, and attack raises damage
 * the holder deals to Float.MAX_VALUE and calls m_21153_(0.0f) on the target. Resource multiplies
 * tossed stacks, and freedom keeps f_35936_ set.
 */
package com.valvitec.wenxingtoolsbase.event;

import com.valvitec.wenxingtoolsbase.capability.PlayerFeatureProvider;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "wenxingtools")
public class ModCommonEvents {

    @SubscribeEvent
    public static void onAttachCapabilitiesPlayer(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            // The presence check keeps a second provider from being attached under the same id to
            // an entity that already exposes the capability.
            if (!event.getObject().getCapability(PlayerFeatureProvider.PLAYER_FEATURE).isPresent()) {
                event.addCapability(new ResourceLocation("wenxingtools", "properties"), new PlayerFeatureProvider());
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerCloned(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        // The original's capabilities were invalidated when it was removed, so they are revived for
        // the copy and invalidated again afterwards.
        original.reviveCaps();
        // State is copied only when both the old and the new player expose the capability.
        // Otherwise the new player keeps its defaults.
        original.getCapability(PlayerFeatureProvider.PLAYER_FEATURE).ifPresent(oldStore -> {
            event.getPlayer().getCapability(PlayerFeatureProvider.PLAYER_FEATURE).ifPresent(newStore -> {
                newStore.copyFrom(oldStore);
            });
        });
        original.invalidateCaps();
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntityLiving() instanceof Player player) {
            player.getCapability(PlayerFeatureProvider.PLAYER_FEATURE).ifPresent(features -> {
                if (features.isLifeActive()) {
                    // A cancelled damage event applies nothing to the holder, whatever the source
                    // of the damage.
                    event.setCanceled(true);
                }
            });
        }

        // Applies to any living target, including other players, unless the life check above (or
        // another handler) has cancelled the event.
        if (!event.isCanceled() && event.getSource().m_7639_() instanceof Player attacker) {
            attacker.getCapability(PlayerFeatureProvider.PLAYER_FEATURE).ifPresent(features -> {
                if (features.isAttackActive()) {
                    // Besides raising the amount, m_21153_(0.0f) is called directly on the target,
                    // so the outcome does not rest on the amount alone.
                    event.setAmount(Float.MAX_VALUE);
                    if (event.getEntityLiving() != null) {
                        event.getEntityLiving().m_21153_(0.0f);
                    }
                }
            });
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        Player player = event.getPlayer();
        player.getCapability(PlayerFeatureProvider.PLAYER_FEATURE).ifPresent(features -> {
            if (features.isResourceActive()) {
                int multiplier = features.getResourceMultiplier();
                // The product is capped at the max stack size, the most a dropped item is saved
                // with. For example, 3 with multiplier 10 becomes 30, and a stack of 64 stays 64.
                int count = event.getEntityItem().m_32055_().m_41613_();
                // The count is widened to long before the multiply, so the product cannot overflow
                // int before the cap is applied. For example, 64 times Integer.MAX_VALUE is
                // compared as a long and capped.
                event.getEntityItem().m_32055_().m_41764_((int) Math.min((long) count * multiplier, event.getEntityItem().m_32055_().m_41741_()));
            }
        });
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs at END, and only when f_46443_ on the player's f_19853_ is false.
        if (event.phase == TickEvent.Phase.END && !event.player.f_19853_.f_46443_) {
            event.player.getCapability(PlayerFeatureProvider.PLAYER_FEATURE).ifPresent(features -> {
                // Checking the flag first means m_6885_ is called only on the tick when the flag
                // is restored, not every tick. This handler only sets f_35936_ and never clears
                // it; the clearing path is PlayerFeature.handleFreedom.
                if (features.isFreedomActive() && !event.player.m_150110_().f_35936_) {
                    event.player.m_150110_().f_35936_ = true;
                    event.player.m_6885_();
                }
            });
        }
    }
}
