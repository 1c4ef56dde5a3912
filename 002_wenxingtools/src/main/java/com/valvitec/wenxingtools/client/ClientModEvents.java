package com.valvitec.wenxingtools.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Registered on the mod bus by ValvitecTools on the client only. Presses are read on the game bus
 * in ClientForgeEvents.
 */
public class ClientModEvents {
    /**
     * Translation keys plus default key codes (numpad 1 to 4).
     */
    public static final KeyMapping KEY_LIFE = new KeyMapping("key.wenxingtools.life", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_1, "key.categories.wenxingtools");
    public static final KeyMapping KEY_ATTACK = new KeyMapping("key.wenxingtools.attack", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_2, "key.categories.wenxingtools");
    public static final KeyMapping KEY_RESOURCE = new KeyMapping("key.wenxingtools.resource", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_3, "key.categories.wenxingtools");
    public static final KeyMapping KEY_FREEDOM = new KeyMapping("key.wenxingtools.freedom", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_KP_4, "key.categories.wenxingtools");

    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(KEY_LIFE);
        event.register(KEY_ATTACK);
        event.register(KEY_RESOURCE);
        event.register(KEY_FREEDOM);
    }
}
