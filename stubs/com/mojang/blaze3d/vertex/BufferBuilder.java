// Stand-in for Minecraft 1.20.1 (com.mojang.blaze3d.vertex): a plain replacement written from the mod's calls, not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

// Collects vertices (position after the matrix, colour) between begin and end; draws nothing.
public class BufferBuilder implements VertexConsumer {
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private boolean building;
    private List<float[]> vertices = new ArrayList<>();
    private float[] current;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { // begin
        if (building) throw new IllegalStateException("Already building!");
        this.mode = mode;
        this.format = format;
        this.building = true;
        this.vertices = new ArrayList<>();
        this.current = null;
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(new Vector3f(x, y, z));
        current = new float[] {p.x, p.y, p.z, 1f, 1f, 1f, 1f};
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        current[3] = red;
        current[4] = green;
        current[5] = blue;
        current[6] = alpha;
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(current);
        current = null;
    }

    public RenderedBuffer m_231175_() { // end
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer(mode, format, vertices);
    }

    public boolean building() {
        return building;
    }

    public static final class RenderedBuffer {
        private final VertexFormat.Mode mode;
        private final VertexFormat format;
        private final List<float[]> vertices;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, List<float[]> vertices) {
            this.mode = mode;
            this.format = format;
            this.vertices = vertices;
        }

        public VertexFormat.Mode mode() { return mode; }

        public VertexFormat format() { return format; }

        // Each vertex: x, y, z, red, green, blue, alpha.
        public List<float[]> vertices() { return vertices; }
    }
}
