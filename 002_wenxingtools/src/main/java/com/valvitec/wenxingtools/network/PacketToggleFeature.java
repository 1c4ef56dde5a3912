/*
 * Carries a single int feature id, which the codec writes and reads as a plain int under the type
 * wenxingtools:toggle_feature. On receipt, handle queues its work onto the main thread. It ignores
 * senders that are not server players or that lack permission. Otherwise it flips the chosen flag
 * in the player's FeatureManager record and shows the new state on the action bar. Ids 1 to 4
 * select life, attack, resource and freedom; any other id changes nothing and sends no message.
 */
package com.valvitec.wenxingtools.network;

import com.valvitec.wenxingtools.Config;
import com.valvitec.wenxingtools.FeatureManager;
import com.valvitec.wenxingtools.PermissionManager;
import com.valvitec.wenxingtools.ValvitecTools;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketToggleFeature(int featureId) implements CustomPacketPayload {
    
    public static final Type<PacketToggleFeature> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("wenxingtools", "toggle_feature"));
    
    public static final StreamCodec<ByteBuf, PacketToggleFeature> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, PacketToggleFeature::featureId,
            PacketToggleFeature::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final PacketToggleFeature payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // On the client the context player is not a ServerPlayer, so the whole handler does
            // nothing there.
            if (context.player() instanceof ServerPlayer player) {
                // 检查是否拥有权限
                if (!PermissionManager.hasPermission(player)) {
                    return;
                }
                
                FeatureManager.PlayerFeatures features = FeatureManager.get(player);
                boolean newState = false;
                String message = "";

                switch (payload.featureId) {
                    case 1: // Life Characteristics
                        newState = !features.isLifeCharacteristics();
                        features.setLifeCharacteristics(newState);
                        message = "生命特性：" + (newState ? "已开启" : "已关闭");
                        break;
                    case 2: // Attack Characteristics
                        newState = !features.isAttackCharacteristics();
                        features.setAttackCharacteristics(newState);
                        message = "攻击特性：" + (newState ? "已开启" : "已关闭");
                        break;
                    case 3: // Resource Characteristics
                        newState = !features.isResourceCharacteristics();
                        features.setResourceCharacteristics(newState);
                        // The multiplier is only read for display; it is fetched on every toggle
                        // of this feature but shown only when the feature turns on.
                        int multiplier = Config.COMMON.resourceMultiplier.get();
                        if (newState) {
                            message = "资源特性：已开启 (倍率: " + multiplier + ")";
                        } else {
                            message = "资源特性：已关闭";
                        }
                        break;
                    case 4: // Freedom Characteristics
                        newState = !features.isFreedomCharacteristics();
                        features.setFreedomCharacteristics(newState);
                        message = "自由特性：" + (newState ? "已开启" : "已关闭");
                        // Freedom is the one toggle that also applies an immediate effect to the
                        // player, passing along the new state.
                        ValvitecTools.applyFreedomFlight(player, newState);
                        break;
                }

                // The message stays empty for unknown ids, which is what suppresses the
                // notification.
                if (!message.isEmpty()) {
                    // Passing true shows the text as an action-bar overlay instead of a chat line.
                    player.displayClientMessage(Component.literal(message), true);
                }
            }
        });
    }
}
