// Stand-in for Minecraft's ModelPart: a baked part with its cubes, pose and children, drawn as quads through the pose stack.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    // Every part under this one, this one first.
    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    // The pose the layer's bake gave the part, which resetPose brings back.
    public void setInitialPose(PartPose pose) {
        this.initialPose = pose;
    }

    public void m_233569_() {
        m_104227_(initialPose.x(), initialPose.y(), initialPose.z());
        f_104203_ = initialPose.xRot();
        f_104204_ = initialPose.yRot();
        f_104205_ = initialPose.zRot();
    }

    public void m_104227_(float x, float y, float z) {
        f_104200_ = x;
        f_104201_ = y;
        f_104202_ = z;
    }

    // Offsets are in texture pixels, 16 to a block; rotations in radians, applied Z, then Y, then X.
    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0.0F || f_104204_ != 0.0F || f_104205_ != 0.0F) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    // A hidden part draws neither its cubes nor its children.
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        if (!f_104207_) {
            return;
        }
        poseStack.m_85836_();
        m_104299_(poseStack);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        for (Cube cube : cubes) {
            cube.draw(matrix, consumer, light, overlay, red, green, blue, alpha);
        }
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }

    // Six faces of four corners; each face takes its rectangle of the box's texture layout.
    public static final class Cube {
        private static final int[][] CORNERS = {{1, 0, 4, 5}, {7, 6, 2, 3}, {0, 4, 6, 2}, {1, 0, 2, 3}, {5, 1, 3, 7}, {4, 5, 7, 6}};
        private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};
        private final float[][] vertices = new float[24][];

        public Cube(int u, int v, float x, float y, float z, float width, float height, float depth, float grow, boolean mirror,
                    int textureWidth, int textureHeight) {
            float[] lo = {x - grow, y - grow, z - grow};
            float[] hi = {x + width + grow, y + height + grow, z + depth + grow};
            float w = width;
            float d = depth;
            float[][] uvs = {{u + d, v, u + d + w, v + d}, {u + d + w, v, u + d + 2 * w, v + d}, {u, v + d, u + d, v + d + height},
                    {u + d, v + d, u + d + w, v + d + height}, {u + d + w, v + d, u + 2 * d + w, v + d + height},
                    {u + 2 * d + w, v + d, u + 2 * (d + w), v + d + height}};
            for (int i = 0; i < 24; i++) {
                int corner = CORNERS[i / 4][i % 4];
                float[] uv = uvs[i / 4];
                // Mirroring here only swaps each face's left and right U; Minecraft also swaps the
                // box's X bounds, so its east and west faces trade places.
                boolean right = (i % 4 == 0 || i % 4 == 3) != mirror;
                vertices[i] = new float[] {((corner & 1) != 0 ? hi[0] : lo[0]) / 16.0F, ((corner & 2) != 0 ? hi[1] : lo[1]) / 16.0F,
                        ((corner & 4) != 0 ? hi[2] : lo[2]) / 16.0F, (right ? uv[2] : uv[0]) / textureWidth, (i % 4 < 2 ? uv[1] : uv[3]) / textureHeight};
            }
        }

        private void draw(Matrix4f matrix, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
            for (int i = 0; i < 24; i++) {
                float[] vertex = vertices[i];
                float[] normal = NORMALS[i / 4];
                Vector3f pos = matrix.transformPosition(vertex[0], vertex[1], vertex[2], new Vector3f());
                // The normal goes through the full pose matrix here; Minecraft uses the pose's
                // separate normal matrix, so the two differ under uneven scaling.
                Vector3f n = matrix.transformDirection(normal[0], normal[1], normal[2], new Vector3f()).normalize();
                consumer.m_5954_(pos.x, pos.y, pos.z, red, green, blue, alpha, vertex[3], vertex[4], overlay, light, n.x, n.y, n.z);
            }
        }
    }
}
