/*
 * Watches numpad keys 1 to 4 on each client tick and sends the server a PacketToggleFeature with
 * ids 1 to 4. A packet goes out once per press, not once per tick the key is held. The prev fields
 * carry each key's state from the last tick, so only a change from released to pressed triggers a
 * packet.
 */
package com.valvitec.wenxingtoolsbase.event;

import com.mojang.blaze3d.platform.InputConstants;
import com.valvitec.wenxingtools.network.ModNetwork;
import com.valvitec.wenxingtoolsbase.network.PacketToggleFeature;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "wenxingtools", value = Dist.CLIENT)
public class ClientForgeEvents {

    private static boolean prevLife = false;
    private static boolean prevAttack = false;
    private static boolean prevResource = false;
    private static boolean prevFreedom = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at END. For example, holding numpad 1 for three ticks sends one
        // packet on the first tick. The next two ticks see prevLife as true and send nothing, and
        // a release followed by a new press sends again.
        if (event.phase == TickEvent.Phase.END) {
            long window = Minecraft.m_91087_().m_91268_().m_85439_();

            boolean life = InputConstants.m_84830_(window, GLFW.GLFW_KEY_KP_1);
            boolean attack = InputConstants.m_84830_(window, GLFW.GLFW_KEY_KP_2);
            boolean resource = InputConstants.m_84830_(window, GLFW.GLFW_KEY_KP_3);
            boolean freedom = InputConstants.m_84830_(window, GLFW.GLFW_KEY_KP_4);

            if (life && !prevLife) {
                ModNetwork.sendToServer(new PacketToggleFeature(1));
            }
            if (attack && !prevAttack) {
                ModNetwork.sendToServer(new PacketToggleFeature(2));
            }
            if (resource && !prevResource) {
                ModNetwork.sendToServer(new PacketToggleFeature(3));
            }
            if (freedom && !prevFreedom) {
                ModNetwork.sendToServer(new PacketToggleFeature(4));
            }

            // These are updated after all four checks, so each comparison above uses the previous
            // tick's state.
            prevLife = life;
            prevAttack = attack;
            prevResource = resource;
            prevFreedom = freedom;
        }
    }
}
