/*
 * Turns numpad presses registered in ClientModEvents into toggle requests: on every client key
 * event, each of the four mappings with a queued press sends one PacketToggleFeature to the
 * server.
 */
package com.valvitec.wenxingtools.client;

import com.valvitec.wenxingtools.network.PacketToggleFeature;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registering for the client only keeps the key-mapping classes off a dedicated server.
 */
@EventBusSubscriber(modid = "wenxingtools", value = Dist.CLIENT)
public class ClientForgeEvents {
    /**
     * Ids 1 to 4 stand for life, attack, resource and freedom, the numbering PacketToggleFeature
     * uses. Each consumeClick takes one queued press.
     */
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        // The checks are independent ifs rather than else-ifs, so one event can request several
        // features.
        if (ClientModEvents.KEY_LIFE.consumeClick()) {
            PacketDistributor.sendToServer(new PacketToggleFeature(1));
        }
        if (ClientModEvents.KEY_ATTACK.consumeClick()) {
            PacketDistributor.sendToServer(new PacketToggleFeature(2));
        }
        if (ClientModEvents.KEY_RESOURCE.consumeClick()) {
            PacketDistributor.sendToServer(new PacketToggleFeature(3));
        }
        if (ClientModEvents.KEY_FREEDOM.consumeClick()) {
            PacketDistributor.sendToServer(new PacketToggleFeature(4));
        }
    }
}
