// Stand-in for Minecraft's client (not the project's code): the one client of the host, its player (the
// current player, seen from the integrated server), its screen (none) and window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Window window = new Window();
    public Player f_91074_;
    public Object f_91080_;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    public Window m_91268_() {
        return window;
    }
}
