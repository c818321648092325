/*
 * Builds and animates a serpent model made of a head, with a jaw and two eyes attached to it, and
 * a chain of twelve body segments hung from the root. The static shapes come from createBodyLayer,
 * and the constructor fetches the same parts by name. Each frame, m_6973_ poses the head and then
 * walks a joint from the neck toward the tail, placing each segment along its own sway angle so
 * the body stays connected. The eyes are kept out of the normal render pass and drawn separately
 * through renderEyes.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.SerpensortiaEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class SerpensortiaModel<T extends SerpensortiaEntity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("dorvanex", "serpensortia"),
            "main"
    );

    /**
     * Both the layer builder and the animation derive t = i / (SEGMENT_COUNT - 1), so the count
     * must be at least 2; with 1, t would be 0/0, which is NaN.
     */
    private static final int SEGMENT_COUNT = 12;
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart jaw;
    private final ModelPart leftEye;
    private final ModelPart rightEye;
    private final ModelPart[] segments = new ModelPart[SEGMENT_COUNT];

    /**
     * Part names must match those used in createBodyLayer exactly, including the "segment" + i
     * pattern, or the lookup fails when the model is constructed.
     */
    public SerpensortiaModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
        this.jaw = head.m_171324_("jaw");
        this.leftEye = head.m_171324_("left_eye");
        this.rightEye = head.m_171324_("right_eye");
        for (int i = 0; i < segments.length; i++) {
            this.segments[i] = root.m_171324_("segment" + i);
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The head is placed at z = -23, which the animation relies on as the neck joint position;
        // the jaw and eyes are its children, so they inherit its pose.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(30, 32).m_171488_(-4.0F, -3.0F, -5.0F, 8.0F, 6.0F, 8.0F, new CubeDeformation(0.15F))
                .m_171514_(0, 40).m_171488_(-3.0F, -1.4F, -9.0F, 6.0F, 3.2F, 5.0F, new CubeDeformation(0.05F))
                .m_171514_(44, 0).m_171488_(-4.6F, -2.3F, -2.0F, 1.2F, 2.4F, 4.0F, new CubeDeformation(0.0F))
                .m_171488_(3.4F, -2.3F, -2.0F, 1.2F, 2.4F, 4.0F, new CubeDeformation(0.0F)),
                PartPose.m_171419_(0.0F, 19.0F, -23.0F));

        head.m_171599_("jaw", CubeListBuilder.m_171558_()
                .m_171514_(0, 24).m_171488_(-3.2F, -0.2F, -8.7F, 6.4F, 2.0F, 5.0F, new CubeDeformation(0.0F))
                .m_171514_(25, 24).m_171488_(-2.15F, -0.1F, -8.9F, 0.7F, 2.4F, 0.7F, new CubeDeformation(0.0F))
                .m_171488_(1.45F, -0.1F, -8.9F, 0.7F, 2.4F, 0.7F, new CubeDeformation(0.0F)),
                PartPose.f_171404_);

        // The two eyes are the same box mirrored across x = ±2.55; they sit in the head's space so
        // renderEyes can reuse the head transform.
        head.m_171599_("left_eye", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-0.45F, -0.45F, -0.2F, 0.9F, 0.9F, 0.45F, new CubeDeformation(0.02F)),
                PartPose.m_171419_(-2.55F, -1.25F, -5.08F));
        head.m_171599_("right_eye", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171488_(-0.45F, -0.45F, -0.2F, 0.9F, 0.9F, 0.45F, new CubeDeformation(0.02F)),
                PartPose.m_171419_(2.55F, -1.25F, -5.08F));

        // Segments taper linearly from neck to tail: at i = 0 (t = 0) a box is 7 × 4.6 × 6, and at
        // i = 11 (t = 1) it is 2.1 × 2.1 × 4, with centres spaced 5 apart from z = -17 to z = 38.
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            float t = i / (float) (SEGMENT_COUNT - 1);
            float width = Mth.m_14179_(t, 7.0F, 2.1F);
            float height = Mth.m_14179_(t, 4.6F, 2.1F);
            float length = Mth.m_14179_(t, 6.0F, 4.0F);
            float z = -17.0F + i * 5.0F;
            root.m_171599_("segment" + i, CubeListBuilder.m_171558_()
                    .m_171514_(32, (i % 4) * 10).m_171488_(-width / 2.0F, -height / 2.0F, -length / 2.0F, width, height, length, new CubeDeformation(i < 2 ? 0.18F : 0.08F)),
                    PartPose.m_171419_(0.0F, 21.0F + t * 1.2F, z));
        }

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Movement speed maps to an activity factor: limbSwingAmount 0.25 gives locomotion 0.6 and
        // activity 0.52 + 0.6 × 0.62 ≈ 0.89, while at rest activity stays at 0.52, so the body
        // still sways when idle.
        float locomotion = Mth.m_14036_(limbSwingAmount * 2.4F, 0.0F, 1.0F);
        float activity = 0.52F + locomotion * 0.62F;
        float time = ageInTicks * 0.185F;
        float headWave = Mth.m_14031_(time - 0.15F) * 0.11F * activity;
        // Look yaw is converted from degrees and damped: a 30° netHeadYaw adds about 0.524 × 0.42
        // ≈ 0.22 rad before the idle wave.
        this.head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F) * 0.42F + headWave;
        this.head.f_104203_ = headPitch * ((float) Math.PI / 180F) * 0.22F + Mth.m_14089_(time * 0.73F) * 0.028F;
        this.head.f_104200_ = Mth.m_14031_(time) * 0.55F * activity;
        // Negative sine values are clamped to zero, so the jaw rests at 0.04 rad for half of each
        // cycle and opens up to 0.13 rad in the other half.
        this.jaw.f_104203_ = 0.04F + Math.max(0.0F, Mth.m_14031_(ageInTicks * 0.17F)) * 0.09F;

        // The neck joint starts 3 units in front of the head along its yaw; at zero yaw and x this
        // gives jointX = 0 and jointZ = -23 + 3 - 0.15 = -20.15.
        float jointX = this.head.f_104200_ + Mth.m_14031_(this.head.f_104204_) * 3.0F;
        float jointZ = -23.0F + Mth.m_14089_(this.head.f_104204_) * 3.0F - 0.15F;
        // Segments advance by their length minus this overlap, so neighbouring boxes slightly
        // interpenetrate and no gap opens when they bend.
        float overlap = 0.30F;
        for (int i = 0; i < segments.length; i++) {
            float t = i / (float) (segments.length - 1);
            // Each segment lags 0.64 rad behind the previous one, so the wave travels tail-ward;
            // the sway amplitude grows from 0.13 at the neck to 0.72 at the tail.
            float phase = time - i * 0.64F;
            float yaw = Mth.m_14031_(phase) * Mth.m_14179_(t, 0.13F, 0.72F) * activity;
            this.segments[i].f_104204_ = yaw;
            this.segments[i].f_104205_ = Mth.m_14089_(phase * 0.78F + i * 0.15F) * Mth.m_14179_(t, 0.015F, 0.065F) * activity;

            float length = Mth.m_14179_(t, 6.0F, 4.0F);
            float usableLength = Math.max(0.5F, length - overlap);
            float dx = Mth.m_14031_(yaw);
            float dz = Mth.m_14089_(yaw);
            // Each segment's centre sits half its usable length from the current joint along its
            // yaw: for i = 0 at rest, 5.7 / 2 = 2.85 past -20.15 gives z ≈ -17.3, close to the
            // built -17.
            this.segments[i].f_104200_ = jointX + dx * (usableLength * 0.5F);
            this.segments[i].f_104202_ = jointZ + dz * (usableLength * 0.5F);

            // baseY repeats the rest height from createBodyLayer, so the vertical bob stays
            // centred on the built pose.
            float baseY = 21.0F + t * 1.2F;
            this.segments[i].f_104201_ = baseY + Mth.m_14089_(phase * 0.92F) * (0.035F + 0.070F * t) * activity;
            // The joint then moves a full usable length, to the far end of this segment, where the
            // next segment starts.
            jointX += dx * usableLength;
            jointZ += dz * usableLength;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // The eyes are hidden so the base texture does not draw them. Visibility must be restored
        // afterwards, because renderEyes renders those same parts and would draw nothing while
        // they are hidden.
        this.leftEye.f_104207_ = false;
        this.rightEye.f_104207_ = false;
        this.root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        this.leftEye.f_104207_ = true;
        this.rightEye.f_104207_ = true;
    }

    /**
     * Eyes are rendered on their own, so the head's transform is applied to the pose stack first;
     * push and pop keep that transform from leaking into later rendering. The colour is fixed at
     * opaque white so the eye texture shows unchanged.
     */
    public void renderEyes(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay) {
        poseStack.m_85836_();
        this.head.m_104299_(poseStack);
        this.leftEye.m_104306_(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        this.rightEye.m_104306_(poseStack, consumer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }
}
