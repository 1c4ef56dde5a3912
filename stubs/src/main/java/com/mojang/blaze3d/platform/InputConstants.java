// Stand-in for Minecraft's input constants (not the project's code).
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    /** Whether the key is held down in the window. */
    public static boolean m_84830_(long window, int key) {
        return GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS;
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE
    }
}
