/*
 * Defines four client key mappings, bound by default to numpad keys 1 to 4 under one shared
 * category, and registers them when the client asks for key mappings. ClientForgeEvents reads the
 * same static instances.
 */
package com.valvitec.wenxingtoolsbase.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "wenxingtoolsbase", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ClientModEvents {
    /**
     * The first argument is a translation key for the binding's name; players can rebind the key,
     * so the numpad default applies only until it is changed.
     */
    public static final KeyMapping KEY_LIFE = new KeyMapping("key.wenxingtoolsbase.life", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_1, "key.categories.wenxingtoolsbase");
    public static final KeyMapping KEY_ATTACK = new KeyMapping("key.wenxingtoolsbase.attack", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_2, "key.categories.wenxingtoolsbase");
    public static final KeyMapping KEY_RESOURCE = new KeyMapping("key.wenxingtoolsbase.resource", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_3, "key.categories.wenxingtoolsbase");
    public static final KeyMapping KEY_FREEDOM = new KeyMapping("key.wenxingtoolsbase.freedom", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_4, "key.categories.wenxingtoolsbase");

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Each mapping has to be registered here to appear in the controls screen.
        event.register(KEY_LIFE);
        event.register(KEY_ATTACK);
        event.register(KEY_RESOURCE);
        event.register(KEY_FREEDOM);
    }
}
