/*
 * Polls numpad keys 1 to 4 once per client tick and, for each key newly pressed, sends the server
 * a ToggleFeatureC2SPacket carrying the matching FeatureType id. The four static last*Down fields
 * hold each key's state from the previous tick, and comparing against them is what separates a
 * fresh press from a hold. Only onClientTick reads or writes them. This class changes no flags
 * itself; it only sends requests.
 */
package com.valvitec.wenxingtools.client;

import com.valvitec.wenxingtools.FeatureType;
import com.valvitec.wenxingtools.ValviTecTools;
import com.valvitec.wenxingtools.network.ModNetwork;
import com.valvitec.wenxingtools.network.ToggleFeatureC2SPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = ValviTecTools.MODID, value = Dist.CLIENT)
public class ClientKeyHandler {
    private static boolean lastLifeDown;
    private static boolean lastAttackDown;
    private static boolean lastResourceDown;
    private static boolean lastFreedomDown;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Forge fires the tick event in both a START and an END phase; acting on END alone keeps
        // each key to one check per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // When this early return is taken, the last*Down fields keep their old values. A key held
        // through the skip therefore does not count as new afterwards, while a key pressed during
        // the skip and still down does.
        if (mc.f_91074_ == null || mc.f_91080_ != null) {
            return;
        }

        // Numpad keys 1-4 toggle the four features
        long window = mc.m_91268_().m_85439_();
        boolean lifeDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_KP_1) == GLFW.GLFW_PRESS;
        boolean attackDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_KP_2) == GLFW.GLFW_PRESS;
        boolean resourceDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_KP_3) == GLFW.GLFW_PRESS;
        boolean freedomDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_KP_4) == GLFW.GLFW_PRESS;

        // A packet goes out only on the tick a key changes from up to down, so a held key toggles
        // once.
        if (lifeDown && !lastLifeDown) {
            ModNetwork.sendToServer(new ToggleFeatureC2SPacket(FeatureType.LIFE.getId()));
        }
        if (attackDown && !lastAttackDown) {
            ModNetwork.sendToServer(new ToggleFeatureC2SPacket(FeatureType.ATTACK.getId()));
        }
        if (resourceDown && !lastResourceDown) {
            ModNetwork.sendToServer(new ToggleFeatureC2SPacket(FeatureType.RESOURCE.getId()));
        }
        if (freedomDown && !lastFreedomDown) {
            ModNetwork.sendToServer(new ToggleFeatureC2SPacket(FeatureType.FREEDOM.getId()));
        }

        // Saved after the checks so the next tick compares against this tick; saving first would
        // make every press look like a hold.
        lastLifeDown = lifeDown;
        lastAttackDown = attackDown;
        lastResourceDown = resourceDown;
        lastFreedomDown = freedomDown;
    }
}
