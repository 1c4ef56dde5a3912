/*
 * Handles the toggle request a client sends for one of the player's features. The work is queued,
 * and then a permitted ServerPlayer's PlayerFeatureState attachment is flipped for the named
 * feature and the new state is shown on the action bar. The time feature goes through
 * TimeFeatureUtils rather than a plain setter, and the freedom feature also syncs flight abilities
 * through updateFlight.
 */
package com.valvitec.wenxingtools.network;

import com.valvitec.wenxingtools.ValvitecTools;
import com.valvitec.wenxingtools.logic.PermissionUtils;
import com.valvitec.wenxingtools.logic.TimeFeatureUtils;
import com.valvitec.wenxingtools.storage.PlayerFeatureState;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerPayloadHandler {

    public static void handleToggleFeature(final ToggleFeaturePayload data, final IPayloadContext context) {
        // The body runs as a task queued by enqueueWork rather than directly in the network
        // handler, so player data and abilities change on the main server thread.
        context.enqueueWork(() -> {
            // Requests with no server-side player are dropped without feedback, as are requests
            // from players who fail the permission check below.
            if (!(context.player() instanceof ServerPlayer player)) return;

            // 权限检查：未授权玩家不可使用功能
            if (!PermissionUtils.canUseFeatures(player)) return;

            PlayerFeatureState state = player.getData(ValvitecTools.PLAYER_FEATURE_STATE.get());
            // An empty name marks an unknown feature id: the default branch leaves it empty, so
            // nothing is toggled and no message is sent.
            String featureName = "";
            boolean newState = false;

            switch (data.featureId()) {
                case "life" -> {
                    state.setLifeActive(!state.isLifeActive());
                    featureName = "生命特性";
                    newState = state.isLifeActive();
                }
                case "attack" -> {
                    state.setAttackActive(!state.isAttackActive());
                    featureName = "攻击特性";
                    newState = state.isAttackActive();
                }
                case "resource" -> {
                    state.setResourceActive(!state.isResourceActive());
                    featureName = "资源特性";
                    newState = state.isResourceActive();
                }
                case "freedom" -> {
                    state.setFreedomActive(!state.isFreedomActive());
                    featureName = "自由特性";
                    newState = state.isFreedomActive();
                    updateFlight(player, newState);
                }
                case "time" -> {
                    // Enabling can fail, so newState takes tryEnable's result instead of assuming
                    // the flip happened; disabling always reports off.
                    boolean target = !state.isTimeActive();
                    if (target) {
                        newState = TimeFeatureUtils.tryEnable(player, false);
                    } else {
                        TimeFeatureUtils.disable(player, false, null);
                        newState = false;
                    }
                    featureName = "时间特性";
                }
                default -> {
                }
            }

            if (!featureName.isEmpty()) {
                String status = newState ? "已开启" : "已关闭";
                String message = featureName + "：" + status;

                // Only an enabled resource or time feature appends its current multiplier; for
                // example, a time multiplier of 3 adds a suffix showing 3.
                if (data.featureId().equals("resource") && newState) {
                    message += " (倍率: " + state.getResourceMultiplier() + ")";
                }
                if (data.featureId().equals("time") && newState) {
                    message += " (倍率: " + state.getTimeMultiplier() + ")";
                }

                // Using actionbar for toggle feedback
                player.displayClientMessage(Component.literal(message), true);
            }
        });
    }

    /**
     * Turning flight on only grants mayfly, while turning it off outside creative and spectator
     * also stops flight in progress. onUpdateAbilities runs in both cases so the client receives
     * the changed abilities.
     */
    private static void updateFlight(ServerPlayer player, boolean active) {
        if (active) {
            player.getAbilities().mayfly = true;
        } else {
            // Do not strip active flight from creative/spectator modes when toggling off.
            if (!player.isCreative() && !player.isSpectator()) {
                player.getAbilities().mayfly = false;
                player.getAbilities().flying = false;
            }
        }
        player.onUpdateAbilities();
    }
}
