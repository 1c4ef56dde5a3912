// Stand-in for Minecraft's Window (not the project's code): the client's window handle.
package com.mojang.blaze3d.platform;

public class Window {
    public long m_85439_() {
        return 1L;
    }
}
