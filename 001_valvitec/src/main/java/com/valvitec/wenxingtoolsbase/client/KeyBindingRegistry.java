/*
 * Declares four key mappings for the life, attack, resource and freedom toggles, bound by default
 * to numpad 1 through 4. They are active only in the in-game conflict context and are grouped
 * under one category key. ClientForgeEvents polls the same numpad codes straight from the window
 * rather than reading them through these mappings.
 */
package com.valvitec.wenxingtoolsbase.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public class KeyBindingRegistry {
    /**
     * These strings are the translation keys for the category and for each mapping, so the
     * controls screen shows whatever text they map to.
     */
    public static final String KEY_CATEGORY_VALVITEC = "key.category.wenxingtoolsbase.valvitec";

    public static final String KEY_LIFE = "key.wenxingtoolsbase.life";
    public static final String KEY_ATTACK = "key.wenxingtoolsbase.attack";
    public static final String KEY_RESOURCE = "key.wenxingtoolsbase.resource";
    public static final String KEY_FREEDOM = "key.wenxingtoolsbase.freedom";

    public static final KeyMapping LIFE_KEY = new KeyMapping(
            KEY_LIFE,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_KP_1,
            KEY_CATEGORY_VALVITEC
    );

    public static final KeyMapping ATTACK_KEY = new KeyMapping(
            KEY_ATTACK,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_KP_2,
            KEY_CATEGORY_VALVITEC
    );

    public static final KeyMapping RESOURCE_KEY = new KeyMapping(
            KEY_RESOURCE,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_KP_3,
            KEY_CATEGORY_VALVITEC
    );

    public static final KeyMapping FREEDOM_KEY = new KeyMapping(
            KEY_FREEDOM,
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_KP_4,
            KEY_CATEGORY_VALVITEC
    );
}
