// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.platform): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.platform;

// The game window, in GUI pixels. There is no real window: the handle stays 0.
public class Window {
    private final int guiScaledWidth;
    private final int guiScaledHeight;
    private final long handle;

    public Window(int guiScaledWidth, int guiScaledHeight) {
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
        this.handle = 0L;
    }

    public int m_85445_() { // getGuiScaledWidth
        return guiScaledWidth;
    }

    public int m_85446_() { // getGuiScaledHeight
        return guiScaledHeight;
    }

    public long m_85439_() { // getWindow (the GLFW handle)
        return handle;
    }
}
