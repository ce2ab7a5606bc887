// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.vertex;

// Counts the buffers handed over for drawing; draws nothing.
public class BufferUploader {
    private static int draws;
    private static BufferBuilder.RenderedBuffer last;

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { // drawWithShader
        draws++;
        last = buffer;
    }

    public static int draws() { return draws; }

    public static BufferBuilder.RenderedBuffer last() { return last; }
}
