/*
 * Carries a single feature id string from client to server, naming which feature to toggle.
 * ServerPayloadHandler matches it against the ids life, attack, resource, freedom and time.
 */
package com.valvitec.wenxingtools.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ToggleFeaturePayload(String featureId) implements CustomPacketPayload {

    /**
     * Identifies the payload as wenxingtools:toggle_feature on the network.
     */
    public static final CustomPacketPayload.Type<ToggleFeaturePayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("wenxingtools", "toggle_feature"));

    /**
     * Encodes the id as one UTF-8 string, so the record round-trips through its single component.
     */
    public static final StreamCodec<FriendlyByteBuf, ToggleFeaturePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ToggleFeaturePayload::featureId,
            ToggleFeaturePayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
