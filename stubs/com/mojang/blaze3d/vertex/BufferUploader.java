// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.vertex;

// Draws nothing; counts the buffers handed to it, so a frame can tell what the world stages drew.
public class BufferUploader {
    private static int drawn;

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { // drawWithShader
        drawn++;
    }

    /** How many buffers were drawn since the last call; the count is cleared. */
    public static int takeDrawn() {
        int n = drawn;
        drawn = 0;
        return n;
    }
}
