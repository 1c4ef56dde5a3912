/*
 * Defines a network payload that carries one int feature id, written by CODEC as a single INT and
 * identified by TYPE. handle defers its work through enqueueWork. It then checks that the sender
 * is a ServerPlayer with permission, flips the matching flag in FeatureManager (1 life, 2 attack,
 * 3 resource, 4 freedom) and shows the new state on the action bar. Feature 4 also changes the
 * player's flight abilities.
 */
package com.valvitec.wenxingtoolsbase.network;

import com.valvitec.wenxingtoolsbase.Config;
import com.valvitec.wenxingtoolsbase.FeatureManager;
import com.valvitec.wenxingtoolsbase.PermissionManager;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketToggleFeature(int featureId) implements CustomPacketPayload {
    public static final Type<PacketToggleFeature> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("wenxingtoolsbase", "toggle_feature"));
    /**
     * Encodes and decodes only featureId, so the id is the whole payload.
     */
    public static final StreamCodec<ByteBuf, PacketToggleFeature> CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, PacketToggleFeature::featureId,
            PacketToggleFeature::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final PacketToggleFeature payload, final IPayloadContext context) {
        // Queued so that player abilities and feature state change on the game thread, not the
        // network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                // Without permission the request is dropped silently, with no toggle and no
                // message.
                if (!PermissionManager.hasPermission(player)) return;

                FeatureManager.PlayerFeatures features = FeatureManager.get(player);
                // These defaults leave the message empty for any id outside 1 to 4, so nothing
                // changes and nothing is shown.
                boolean newState = false;
                String message = "";

                switch (payload.featureId) {
                    case 1:
                        newState = !features.isLifeCharacteristics();
                        features.setLifeCharacteristics(newState);
                        message = "生命特性：" + (newState ? "已开启" : "已关闭");
                        break;
                    case 2:
                        newState = !features.isAttackCharacteristics();
                        features.setAttackCharacteristics(newState);
                        message = "攻击特性：" + (newState ? "已开启" : "已关闭");
                        break;
                    case 3:
                        newState = !features.isResourceCharacteristics();
                        features.setResourceCharacteristics(newState);
                        // The multiplier is read here only for the message; a toss reads whatever
                        // value is configured at that moment.
                        int mult = Config.COMMON.resourceMultiplier.get();
                        message = "资源特性：" + (newState ? "已开启 (倍率: " + mult + ")" : "已关闭");
                        break;
                    case 4:
                        newState = !features.isFreedomCharacteristics();
                        features.setFreedomCharacteristics(newState);
                        message = "自由特性：" + (newState ? "已开启" : "已关闭");

                        if (newState) {
                            // Turning the flag on grants flight, and onUpdateAbilities sends the
                            // change to the client.
                            player.getAbilities().mayfly = true;
                            player.onUpdateAbilities();
                        } else {
                            // Creative and spectator players keep flight, since their game mode
                            // grants it anyway.
                            player.getAbilities().mayfly = player.isCreative() || player.isSpectator();
                            // Only survival or adventure players who are flying are forced down;
                            // otherwise they would stay airborne without mayfly.
                            if (player.getAbilities().flying && !player.isCreative()
                                    && !player.isSpectator()) {
                                player.getAbilities().flying = false;
                            }
                            // The abilities are synced in both branches so the client matches the
                            // server.
                            player.onUpdateAbilities();
                        }
                        break;
                }

                if (!message.isEmpty()) {
                    // Passing true shows the text on the action bar instead of in chat.
                    player.displayClientMessage(Component.literal(message), true);
                }
            }
        });
    }
}
