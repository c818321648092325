/*
 * Extends the horse model with two jointed wings, each a base with a "tip" child, added to the
 * horse's "body" part. createBodyLayer builds the wing geometry and the constructor looks the
 * parts up by those names, so the names must match in both places. m_6973_ runs super's pose first
 * and then sets wing rotations each frame. The wings flap while m_20096_ is false and sway
 * slightly at rest otherwise. The right wing mirrors the left with negated x offsets, yaw and
 * roll.
 */
package com.dorvanex.protego.thestral;

import net.minecraft.client.model.HorseModel;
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

public class ThestralModel extends HorseModel<ThestralEntity> {
    /**
     * ThestralRenderer bakes its model from this key, so the layer registered under it must come
     * from createBodyLayer.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(new ResourceLocation("dorvanex", "thestral"), "main");

    private final ModelPart leftWing;
    private final ModelPart leftWingTip;
    private final ModelPart rightWing;
    private final ModelPart rightWingTip;

    /**
     * Looking up a name that the layer did not define fails here, at construction time.
     */
    public ThestralModel(ModelPart root) {
        super(root);
        ModelPart body = root.m_171324_("body");
        this.leftWing = body.m_171324_("left_wing");
        this.leftWingTip = this.leftWing.m_171324_("tip");
        this.rightWing = body.m_171324_("right_wing");
        this.rightWingTip = this.rightWing.m_171324_("tip");
    }

    public static LayerDefinition createBodyLayer() {
        // Starts from the HorseModel.m_170669_ mesh and takes its existing "body" part, so the
        // wings are children of the body and move with it.
        MeshDefinition mesh = HorseModel.m_170669_(CubeDeformation.f_171458_);
        PartDefinition root = mesh.m_171576_();
        PartDefinition body = root.m_171597_("body");

        // Three boxes share the texture column at u 64: a 15×2×2.5 bar, a thin 15×0.35×11.5 sheet
        // and an 11.5×0.55×1 strip along the far edge.
        PartDefinition leftWing = body.m_171599_("left_wing",
                CubeListBuilder.m_171558_()
                        .m_171514_(64, 0).m_171481_(0.0F, -1.0F, -1.25F, 15.0F, 2.0F, 2.5F)
                        .m_171514_(64, 8).m_171481_(1.0F, -0.05F, -0.25F, 15.0F, 0.35F, 11.5F)
                        .m_171514_(64, 22).m_171481_(4.0F, 0.05F, 10.0F, 11.5F, 0.55F, 1.0F),
                PartPose.m_171423_(4.4F, -4.0F, -10.5F, 0.08F, 0.10F, -0.52F));

        // Anchored at x 14.2, close to the far end of the 15-long base, so the tip continues the
        // base outward.
        leftWing.m_171599_("tip",
                CubeListBuilder.m_171558_()
                        .m_171514_(64, 26).m_171481_(0.0F, -0.75F, -1.0F, 13.0F, 1.5F, 2.0F)
                        .m_171514_(64, 32).m_171481_(0.0F, -0.02F, -0.2F, 13.0F, 0.3F, 9.0F)
                        .m_171514_(64, 44).m_171481_(6.0F, 0.02F, 8.0F, 7.0F, 0.4F, 0.85F),
                PartPose.m_171423_(14.2F, 0.0F, 0.55F, -0.03F, 0.10F, -0.34F));

        // Same texture regions with m_171480_ applied per box and reset by m_171555_(false). The
        // boxes start at negative x so they extend to the opposite side.
        PartDefinition rightWing = body.m_171599_("right_wing",
                CubeListBuilder.m_171558_()
                        .m_171514_(64, 0).m_171480_().m_171481_(-15.0F, -1.0F, -1.25F, 15.0F, 2.0F, 2.5F).m_171555_(false)
                        .m_171514_(64, 8).m_171480_().m_171481_(-16.0F, -0.05F, -0.25F, 15.0F, 0.35F, 11.5F).m_171555_(false)
                        .m_171514_(64, 22).m_171480_().m_171481_(-15.5F, 0.05F, 10.0F, 11.5F, 0.55F, 1.0F).m_171555_(false),
                PartPose.m_171423_(-4.4F, -4.0F, -10.5F, 0.08F, -0.10F, 0.52F));

        rightWing.m_171599_("tip",
                CubeListBuilder.m_171558_()
                        .m_171514_(64, 26).m_171480_().m_171481_(-13.0F, -0.75F, -1.0F, 13.0F, 1.5F, 2.0F).m_171555_(false)
                        .m_171514_(64, 32).m_171480_().m_171481_(-13.0F, -0.02F, -0.2F, 13.0F, 0.3F, 9.0F).m_171555_(false)
                        .m_171514_(64, 44).m_171480_().m_171481_(-13.0F, 0.02F, 8.0F, 7.0F, 0.4F, 0.85F).m_171555_(false),
                PartPose.m_171423_(-14.2F, 0.0F, 0.55F, -0.03F, -0.10F, 0.34F));

        // Texture offsets up to v 44 with u 64 require the 128×128 size given here.
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public void m_6973_(ThestralEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        if (!entity.m_20096_()) {
            // tipFlap is the same wave delayed by 0.45, so the tips trail the base. At flap 1 the
            // left base rolls to -1.26, and at flap -1 it rolls to 0.58.
            float flap = Mth.m_14031_(ageInTicks * 0.66F);
            float tipFlap = Mth.m_14031_((ageInTicks * 0.66F) - 0.45F);
            this.leftWing.f_104203_ = 0.05F + Mth.m_14154_(flap) * 0.06F;
            this.rightWing.f_104203_ = 0.05F + Mth.m_14154_(flap) * 0.06F;
            this.leftWing.f_104205_ = -0.34F - flap * 0.92F;
            this.rightWing.f_104205_ = 0.34F + flap * 0.92F;
            this.leftWingTip.f_104203_ = -0.04F;
            this.rightWingTip.f_104203_ = -0.04F;
            this.leftWingTip.f_104205_ = -0.26F - tipFlap * 0.52F;
            this.rightWingTip.f_104205_ = 0.26F + tipFlap * 0.52F;
        } else {
            // These resting values match the poses in createBodyLayer (pitch 0.08, roll 0.52, tip
            // 0.34), with only a small slow roll sway added from ageInTicks.
            float breathe = Mth.m_14031_(ageInTicks * 0.08F) * 0.025F;
            this.leftWing.f_104203_ = 0.08F;
            this.rightWing.f_104203_ = 0.08F;
            this.leftWing.f_104205_ = -0.52F + breathe;
            this.rightWing.f_104205_ = 0.52F - breathe;
            this.leftWingTip.f_104203_ = -0.03F;
            this.rightWingTip.f_104203_ = -0.03F;
            this.leftWingTip.f_104205_ = -0.34F;
            this.rightWingTip.f_104205_ = 0.34F;
        }
    }
}
