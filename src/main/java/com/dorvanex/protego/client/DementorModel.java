/*
 * Defines the dementor's geometry and its idle motion. createBodyLayer builds a mesh of named
 * parts and passes it on with 64 and 96, and the constructor fetches those parts from the baked
 * root by the same names. m_6973_ recomputes fields on the parts from the entity's age and head
 * values, and m_7695_ draws the whole tree through root. The part names are the only link between
 * the layer definition and the fields, so both sides must be renamed together. Motion depends only
 * on ageInTicks, netHeadYaw and headPitch.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.DementorEntity;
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

// A dementor: a hooded, cloaked spirit with a skull hidden under the hood.
public class DementorModel<T extends DementorEntity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("dorvanex", "dementor"), "main");
    
    /**
     * Kept so m_7695_ can draw every part with one call; the other fields are the pieces m_6973_
     * moves.
     */
    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart hood;
    private final ModelPart skull;
    private final ModelPart leftArm;
    private final ModelPart rightArm;
    private final ModelPart robeLeft;
    private final ModelPart robeInnerLeft;
    private final ModelPart robeCenter;
    private final ModelPart robeInnerRight;
    private final ModelPart robeRight;
    private final ModelPart ragLeft;
    private final ModelPart ragRight;

    public DementorModel(ModelPart root) {
        this.root = root;
        // Each string must equal a name given in createBodyLayer, since that name is the only link
        // between these fields and the mesh.
        this.body = root.m_171324_("body");
        this.hood = root.m_171324_("hood");
        this.skull = root.m_171324_("skull");
        this.leftArm = root.m_171324_("left_arm");
        this.rightArm = root.m_171324_("right_arm");
        this.robeLeft = root.m_171324_("robe_left");
        this.robeInnerLeft = root.m_171324_("robe_inner_left");
        this.robeCenter = root.m_171324_("robe_center");
        this.robeInnerRight = root.m_171324_("robe_inner_right");
        this.robeRight = root.m_171324_("robe_right");
        this.ragLeft = root.m_171324_("rag_left");
        this.ragRight = root.m_171324_("rag_right");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Core torso with a wider shoulder block.
        root.m_171599_("body", CubeListBuilder.m_171558_()
            .m_171514_(0, 18).m_171488_(-4.5F, -7.0F, -2.5F, 9.0F, 16.0F, 5.0F, new CubeDeformation(0.18F))
            .m_171514_(30, 18).m_171488_(-5.2F, -6.3F, -3.0F, 10.4F, 8.0F, 6.0F, new CubeDeformation(0.05F)),
            PartPose.m_171419_(0.0F, 11.0F, 0.0F));

        // Hood covering the head.
        root.m_171599_("hood", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171488_(-5.0F, -6.5F, -4.0F, 10.0F, 10.0F, 8.0F, new CubeDeformation(0.38F)),
            PartPose.m_171419_(0.0F, 1.5F, -0.2F));

        // Head hides below the hood's shadow — more skull, less face.
        root.m_171599_("skull", CubeListBuilder.m_171558_()
            .m_171514_(36, 0).m_171488_(-2.5F, -3.0F, -2.1F, 5.0F, 5.0F, 3.0F, new CubeDeformation(-0.06F))
            .m_171514_(36, 13).m_171488_(-1.7F, 1.7F, -1.95F, 3.4F, 2.5F, 2.4F, new CubeDeformation(-0.1F)),
            PartPose.m_171419_(0.0F, 0.8F, -2.45F));

        // Long thin arms, each ending in a narrower hand segment.
        root.m_171599_("left_arm", CubeListBuilder.m_171558_()
            .m_171514_(0, 40).m_171481_(-1.5F, -2.0F, -1.5F, 3.0F, 19.0F, 3.0F)
            .m_171514_(12, 48).m_171481_(-1.0F, 16.0F, -1.0F, 2.0F, 5.0F, 2.0F),
            PartPose.m_171423_(5.2F, 7.0F, 0.0F, -0.18F, 0.0F, -0.16F));
        // The right arm mirrors the left: its x offset is -5.2 instead of 5.2 and its last pose
        // value is 0.16 instead of -0.16, with its own pairs (20, 40) and (32, 48).
        root.m_171599_("right_arm", CubeListBuilder.m_171558_()
            .m_171514_(20, 40).m_171481_(-1.5F, -2.0F, -1.5F, 3.0F, 19.0F, 3.0F)
            .m_171514_(32, 48).m_171481_(-1.0F, 16.0F, -1.0F, 2.0F, 5.0F, 2.0F),
            PartPose.m_171423_(-5.2F, 7.0F, 0.0F, -0.18F, 0.0F, 0.16F));

        // Long torn robe panes, pieced so the silhouette drapes rather than sits as one block.
        root.m_171599_("robe_left", CubeListBuilder.m_171558_()
            .m_171514_(40, 34).m_171481_(-2.4F, 0.0F, -2.3F, 3.0F, 16.0F, 4.6F),
            PartPose.m_171419_(3.4F, 18.0F, 0.0F));
        root.m_171599_("robe_inner_left", CubeListBuilder.m_171558_()
            .m_171514_(0, 63).m_171481_(-1.8F, 0.0F, -2.15F, 3.0F, 21.0F, 4.3F),
            PartPose.m_171419_(1.8F, 17.0F, 0.0F));
        // The fifth value of each robe box grows toward the middle: 14 and 16 on the outer panes,
        // 19 and 21 on the inner ones and 24 on robe_center. The panes therefore step in from the
        // edges to a longest centre piece.
        root.m_171599_("robe_center", CubeListBuilder.m_171558_()
            .m_171514_(18, 63).m_171481_(-1.5F, 0.0F, -2.1F, 3.0F, 24.0F, 4.2F),
            PartPose.m_171419_(0.0F, 16.5F, 0.0F));
        root.m_171599_("robe_inner_right", CubeListBuilder.m_171558_()
            .m_171514_(0, 63).m_171481_(-1.2F, 0.0F, -2.15F, 3.0F, 19.0F, 4.3F),
            PartPose.m_171419_(-1.8F, 18.2F, 0.0F));
        root.m_171599_("robe_right", CubeListBuilder.m_171558_()
            .m_171514_(40, 34).m_171481_(-0.6F, 0.0F, -2.3F, 3.0F, 14.0F, 4.6F),
            PartPose.m_171419_(-3.4F, 19.5F, 0.0F));

        // Two hanging rags give the cloak a more ragged silhouette.
        root.m_171599_("rag_left", CubeListBuilder.m_171558_()
            .m_171514_(52, 58).m_171481_(-0.7F, 0.0F, -1.0F, 1.4F, 13.0F, 2.0F),
            PartPose.m_171423_(4.2F, 26.0F, 0.7F, 0.08F, 0.0F, -0.08F));
        root.m_171599_("rag_right", CubeListBuilder.m_171558_()
            .m_171514_(58, 58).m_171481_(-0.7F, 0.0F, -1.0F, 1.4F, 11.0F, 2.0F),
            PartPose.m_171423_(-4.0F, 27.0F, -0.5F, -0.06F, 0.0F, 0.1F));

        return LayerDefinition.m_171565_(mesh, 64, 96);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Every sway term below uses this one time base, each with a different factor, so 0.07
        // sets the overall pace of the idle motion.
        float time = ageInTicks * 0.07F;
        float drift = Mth.m_14031_(time) * 0.05F;
        float armDrift = Mth.m_14031_(time * 0.83F) * 0.11F;

        // Head values are converted from degrees with π/180 and then damped: at netHeadYaw 40 the
        // hood gets 40 × 0.01745 × 0.35 ≈ 0.244.
        this.hood.f_104204_ = netHeadYaw * ((float) Math.PI / 180F) * 0.35F;
        this.hood.f_104203_ = headPitch * ((float) Math.PI / 180F) * 0.22F;
        // The skull takes a further share of the hood's values, so it lags inside it: 0.244 × 0.72
        // ≈ 0.176 for the same yaw of 40.
        this.skull.f_104204_ = this.hood.f_104204_ * 0.72F;
        this.skull.f_104203_ = this.hood.f_104203_ * 0.55F;

        // Slow idle drift; no walking animation.
        this.body.f_104203_ = drift * 0.2F;
        // Both arms start from the same -0.22 and take armDrift with opposite signs, so they move
        // as mirror images; the next pair does the same with drift around -0.18 and 0.18.
        this.leftArm.f_104203_ = -0.22F + armDrift;
        this.rightArm.f_104203_ = -0.22F - armDrift;
        this.leftArm.f_104205_ = -0.18F + drift;
        this.rightArm.f_104205_ = 0.18F - drift;

        // Different frequencies keep the robe pieces from swaying in unison.
        this.robeLeft.f_104205_ = Mth.m_14031_(time * 1.13F) * 0.055F;
        this.robeInnerLeft.f_104203_ = Mth.m_14031_(time * 0.96F) * 0.042F;
        this.robeCenter.f_104203_ = Mth.m_14031_(time * 0.91F) * 0.04F;
        this.robeInnerRight.f_104203_ = -Mth.m_14031_(time * 1.02F) * 0.044F;
        this.robeRight.f_104205_ = -Mth.m_14031_(time * 1.07F) * 0.06F;
        // The constant terms -0.08 and 0.1 match the last values in the rag poses of
        // createBodyLayer. Their factors of 0.11 and 0.12 are the largest of any robe piece.
        this.ragLeft.f_104205_ = -0.08F + Mth.m_14031_(time * 1.31F) * 0.11F;
        this.ragRight.f_104205_ = 0.1F - Mth.m_14031_(time * 1.27F) * 0.12F;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Only root is drawn; every other part was looked up under it, so this single call covers
        // each one.
        root.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
