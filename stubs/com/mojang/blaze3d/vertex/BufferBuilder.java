// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

// Checks that begin and end pair up; keeps no vertices (nothing reads them) and draws nothing.
public class BufferBuilder implements VertexConsumer {
    private boolean building;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { // begin
        if (building) throw new IllegalStateException("Already building!");
        this.building = true;
    }

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        return this;
    }

    @Override
    public void m_5752_() {
    }

    public RenderedBuffer m_231175_() { // end
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer();
    }

    public static final class RenderedBuffer {
    }
}
