// Stand-in for the game (not the real one): a vertex buffer; it records each vertex, moved by its pose, and the
// last colour given, so what was drawn can be read back.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class VertexConsumer {
    private final List<Vector3f> vertices = new ArrayList<>();
    private final Vector4f color = new Vector4f();

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        vertices.add(pose.transformPosition(new Vector3f(x, y, z)));
        return this;
    }

    public VertexConsumer setColor(float red, float green, float blue, float alpha) {
        color.set(red, green, blue, alpha);
        return this;
    }

    public VertexConsumer setNormal(float x, float y, float z) {
        return this;
    }

    public List<Vector3f> getVertices() { return vertices; }
    public Vector4f getColor() { return color; }
}
