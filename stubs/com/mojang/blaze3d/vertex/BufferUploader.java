// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.vertex;

// Draws nothing.
public class BufferUploader {
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) { // drawWithShader
    }
}
