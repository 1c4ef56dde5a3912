/*
 * Owns the mod's single SimpleChannel and registers its three message types; other code sends
 * through sendToServer and sendToPlayer instead of using the channel directly. onCommonSetup must
 * receive the common setup event so that registration runs, queued onto the main thread by
 * enqueueWork, before any packet is sent. Both sides accept only the exact protocol string, so
 * client and server must carry the same value to connect.
 */
package com.valvitec.wenxingtools.network;

import com.valvitec.wenxingtoolsbase.network.PacketToggleFeature;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {
    /**
     * Changing this string makes peers that still hold the old value refuse the connection, which
     * is needed whenever a packet layout changes.
     */
    private static final String PROTOCOL_VERSION = "1";
    private static final SimpleChannel CHANNEL = NetworkRegistry.ChannelBuilder.named(
                    ResourceLocation.fromNamespaceAndPath("wenxingtools", "main"))
            .networkProtocolVersion(() -> PROTOCOL_VERSION)
            .clientAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
            .serverAcceptedVersions(version -> PROTOCOL_VERSION.equals(version))
            .simpleChannel();

    /**
     * Ids are handed out in registration order (0, 1, 2 below), so both sides must register the
     * same messages in the same order for the ids to match.
     */
    private static int id = 0;

    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(ModNetwork::registerPackets);
    }

    private static void registerPackets() {
        CHANNEL.registerMessage(id++, ToggleFeatureC2SPacket.class,
                ToggleFeatureC2SPacket::encode,
                ToggleFeatureC2SPacket::decode,
                ToggleFeatureC2SPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // This is the only server-to-client message; it carries the feature state back to the
        // client.
        CHANNEL.registerMessage(id++, SyncStateS2CPacket.class,
                SyncStateS2CPacket::encode,
                SyncStateS2CPacket::decode,
                SyncStateS2CPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(id++, PacketToggleFeature.class,
                PacketToggleFeature::encode,
                PacketToggleFeature::decode,
                PacketToggleFeature::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    public static <T> void sendToServer(T message) {
        CHANNEL.sendToServer(message);
    }

    public static <T> void sendToPlayer(ServerPlayer player, T message) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
