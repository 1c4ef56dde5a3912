// Stand-in for LWJGL's GLFW (not the project's code): the host's keyboard, whose keys the console holds down.
package org.lwjgl.glfw;

import java.util.HashSet;
import java.util.Set;

public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_KP_1 = 321;
    public static final int GLFW_KEY_KP_2 = 322;
    public static final int GLFW_KEY_KP_3 = 323;
    public static final int GLFW_KEY_KP_4 = 324;

    private static final Set<Integer> DOWN = new HashSet<>();

    public static void setKeyDown(int key, boolean down) {
        if (down) {
            DOWN.add(key);
        } else {
            DOWN.remove(key);
        }
    }

    public static int glfwGetKey(long window, int key) {
        return DOWN.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }
}
