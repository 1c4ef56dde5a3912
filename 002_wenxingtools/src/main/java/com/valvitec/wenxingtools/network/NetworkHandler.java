/*
 * Registers the toggle-feature payload under network version "1" as bidirectional. Every received
 * packet, on either side, goes to PacketToggleFeature.handle, which acts only for server players.
 */
package com.valvitec.wenxingtools.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NetworkHandler {
    
    public static void register(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("1");
        registrar.playBidirectional(
                PacketToggleFeature.TYPE,
                PacketToggleFeature.CODEC,
                (payload, context) -> {
                    PacketToggleFeature.handle(payload, context);
                }
        );
    }
}
