// Stand-in for Mojang's BufferBuilder: records each vertex it is given (position and alpha) instead of uploading it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int alpha) {
    }

    public final List<Vertex> vertices = new ArrayList<>();
    private final Vector3f position = new Vector3f();
    private int alpha = 255;

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        matrix.transformPosition(x, y, z, position);
        return this;
    }

    /**
     * Only alpha is kept here and red, green and blue are dropped, while Minecraft's BufferBuilder
     * writes the whole colour.
     */
    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        this.alpha = alpha;
        return this;
    }

    @Override
    public void m_5752_() {
        vertices.add(new Vertex(position.x, position.y, position.z, alpha));
    }

    @Override
    public void m_5954_(float x, float y, float z, float red, float green, float blue, float alpha, float u, float v, int overlay, int light,
                        float normalX, float normalY, float normalZ) {
        vertices.add(new Vertex(x, y, z, Math.round(alpha * 255.0F)));
    }
}
