/*
 * A client model made of a body, a head carrying a layered eye and a pupil, two mirrored
 * three-segment wings, two claws and a tail. createBodyLayer builds the mesh on a 128x128 texture.
 * The constructor looks each part up by the same string names, so a name must change in both
 * places. m_6973_ poses the parts each frame from ageInTicks and the head angles: each wing
 * segment follows one sine wave offset in phase from its parent. m_7695_ draws everything through
 * root. headPart and eyePart expose the same part instances that the animation moves.
 */
package com.dorvanex.protego.boss;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;

public class HaunterModel extends EntityModel<HaunterEntity> {
    /**
     * Rendering root also draws every child part, which is why m_7695_ renders only root.
     */
    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart eye;
    private final ModelPart pupil;
    private final ModelPart leftClaw;
    private final ModelPart rightClaw;
    private final ModelPart tail;
    private final ModelPart leftWingRoot;
    private final ModelPart leftWingMid;
    private final ModelPart leftWingTip;
    private final ModelPart rightWingRoot;
    private final ModelPart rightWingMid;
    private final ModelPart rightWingTip;

    /**
     * eye and pupil are children of head, and each wing's mid and tip parts are nested under the
     * previous segment. This lets head turns and wing-root swings carry the children along.
     */
    public HaunterModel(ModelPart root) {
        this.root = root;
        this.body = root.m_171324_("body");
        this.head = root.m_171324_("head");
        this.eye = head.m_171324_("eye");
        this.pupil = head.m_171324_("pupil");
        this.leftWingRoot = root.m_171324_("left_wing_root");
        this.leftWingMid = leftWingRoot.m_171324_("left_wing_mid");
        this.leftWingTip = leftWingMid.m_171324_("left_wing_tip");
        this.rightWingRoot = root.m_171324_("right_wing_root");
        this.rightWingMid = rightWingRoot.m_171324_("right_wing_mid");
        this.rightWingTip = rightWingMid.m_171324_("right_wing_tip");
        this.leftClaw = root.m_171324_("left_claw");
        this.rightClaw = root.m_171324_("right_claw");
        this.tail = root.m_171324_("tail");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // Two cubes make the torso: a tall core and a wider band across its upper part.
        root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171488_(-9.0F, -9.0F, -5.0F, 18.0F, 21.0F, 10.0F, new CubeDeformation(0.55F))
                        .m_171514_(58, 0).m_171488_(-11.0F, -7.0F, -3.5F, 22.0F, 9.0F, 8.0F, new CubeDeformation(0.40F)),
                PartPose.m_171419_(0.0F, 10.0F, 1.0F));
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(54, 19).m_171488_(-7.0F, -5.5F, -5.0F, 14.0F, 11.0F, 9.0F, new CubeDeformation(0.30F)),
                PartPose.m_171419_(0.0F, 0.0F, -2.5F));
        // Three plates with shrinking width and growing height, at depths -9.2, -8.7 and -8.2,
        // layer from front to back. The pupil at -10 sits in front of all of them.
        head.m_171599_("eye", CubeListBuilder.m_171558_()
                        .m_171514_(0, 32).m_171488_(-7.0F, -4.4F, -9.2F, 14.0F, 8.8F, 3.2F, new CubeDeformation(0.15F))
                        .m_171514_(0, 45).m_171488_(-6.0F, -5.25F, -8.7F, 12.0F, 10.5F, 2.8F, new CubeDeformation(0.12F))
                        .m_171514_(0, 59).m_171488_(-5.0F, -5.8F, -8.2F, 10.0F, 11.6F, 2.2F, new CubeDeformation(0.08F)),
                PartPose.f_171404_);
        head.m_171599_("pupil", CubeListBuilder.m_171558_()
                        .m_171514_(36, 32).m_171488_(-1.4F, -3.9F, -10.0F, 2.8F, 7.8F, 1.0F, new CubeDeformation(0.08F)),
                PartPose.f_171404_);
        // The spar runs 24 units outward from a pivot 8 units to the side, with a 20-deep membrane
        // beneath it. m_6973_ reassigns f_104204_ and f_104205_ on every wing part each frame, so
        // those starting rotations are not kept.
        PartDefinition leftWingRoot = root.m_171599_("left_wing_root", CubeListBuilder.m_171558_()
                        .m_171514_(0, 74).m_171488_(0.0F, -2.0F, -2.0F, 24.0F, 3.0F, 5.0F, new CubeDeformation(0.18F))
                        .m_171514_(0, 83).m_171488_(1.0F, 0.0F, -1.0F, 23.0F, 1.0F, 20.0F, new CubeDeformation(0.05F)),
                PartPose.m_171423_(8.0F, 4.0F, 0.0F, 0.0F, -0.08F, -0.32F));
        // The mid joint sits at x 22, which overlaps the root's 24-unit spar by 2. The tip
        // likewise sits at 21 on the 23-unit mid spar, so the joints show no gaps.
        PartDefinition leftWingMid = leftWingRoot.m_171599_("left_wing_mid", CubeListBuilder.m_171558_()
                        .m_171514_(58, 48).m_171488_(0.0F, -1.5F, -1.5F, 23.0F, 3.0F, 4.0F, new CubeDeformation(0.14F))
                        .m_171514_(0, 86).m_171488_(0.0F, 0.0F, -0.5F, 22.0F, 1.0F, 24.0F, new CubeDeformation(0.045F)),
                PartPose.m_171423_(22.0F, 0.0F, 0.0F, 0.0F, -0.12F, -0.2F));
        leftWingMid.m_171599_("left_wing_tip", CubeListBuilder.m_171558_()
                        .m_171514_(62, 78).m_171488_(0.0F, -1.0F, -1.0F, 21.0F, 2.0F, 3.0F, new CubeDeformation(0.10F))
                        .m_171514_(0, 109).m_171488_(0.0F, 0.0F, -0.2F, 20.0F, 1.0F, 18.0F, new CubeDeformation(0.035F)),
                PartPose.m_171423_(21.0F, 0.0F, 0.0F, 0.0F, -0.12F, -0.15F));
        // Mirror of the left wing: negative x extents and pivots, sign-flipped rotations, and the
        // same texture offsets.
        PartDefinition rightWingRoot = root.m_171599_("right_wing_root", CubeListBuilder.m_171558_()
                        .m_171514_(0, 74).m_171480_().m_171488_(-24.0F, -2.0F, -2.0F, 24.0F, 3.0F, 5.0F, new CubeDeformation(0.18F))
                        .m_171514_(0, 83).m_171488_(-24.0F, 0.0F, -1.0F, 23.0F, 1.0F, 20.0F, new CubeDeformation(0.05F)),
                PartPose.m_171423_(-8.0F, 4.0F, 0.0F, 0.0F, 0.08F, 0.32F));
        PartDefinition rightWingMid = rightWingRoot.m_171599_("right_wing_mid", CubeListBuilder.m_171558_()
                        .m_171514_(58, 48).m_171480_().m_171488_(-23.0F, -1.5F, -1.5F, 23.0F, 3.0F, 4.0F, new CubeDeformation(0.14F))
                        .m_171514_(0, 86).m_171488_(-22.0F, 0.0F, -0.5F, 22.0F, 1.0F, 24.0F, new CubeDeformation(0.045F)),
                PartPose.m_171423_(-22.0F, 0.0F, 0.0F, 0.0F, 0.12F, 0.2F));
        rightWingMid.m_171599_("right_wing_tip", CubeListBuilder.m_171558_()
                        .m_171514_(62, 78).m_171480_().m_171488_(-21.0F, -1.0F, -1.0F, 21.0F, 2.0F, 3.0F, new CubeDeformation(0.10F))
                        .m_171514_(0, 109).m_171488_(-20.0F, 0.0F, -0.2F, 20.0F, 1.0F, 18.0F, new CubeDeformation(0.035F)),
                PartPose.m_171423_(-21.0F, 0.0F, 0.0F, 0.0F, 0.12F, 0.15F));
        // Claws use plain cubes with no deformation: a 15-tall rod plus a hook reaching 8 units
        // forward at its base. Both claws are identical and differ only in pivot x.
        root.m_171599_("left_claw", CubeListBuilder.m_171558_()
                        .m_171514_(100, 0).m_171481_(-1.2F, -1.0F, -1.2F, 2.4F, 15.0F, 2.4F)
                        .m_171514_(108, 0).m_171481_(-0.65F, 12.0F, -8.0F, 1.3F, 1.3F, 9.0F),
                PartPose.m_171419_(6.0F, 14.0F, -2.0F));
        root.m_171599_("right_claw", CubeListBuilder.m_171558_()
                        .m_171514_(100, 0).m_171481_(-1.2F, -1.0F, -1.2F, 2.4F, 15.0F, 2.4F)
                        .m_171514_(108, 0).m_171481_(-0.65F, 12.0F, -8.0F, 1.3F, 1.3F, 9.0F),
                PartPose.m_171419_(-6.0F, 14.0F, -2.0F));
        // Three segments that narrow as they go down, starting at 0, 18 and 31, so each overlaps
        // the one above.
        root.m_171599_("tail", CubeListBuilder.m_171558_()
                        .m_171514_(88, 22).m_171488_(-5.0F, 0.0F, -3.5F, 10.0F, 22.0F, 7.0F, new CubeDeformation(0.22F))
                        .m_171514_(96, 54).m_171488_(-3.0F, 18.0F, -2.0F, 6.0F, 16.0F, 4.0F, new CubeDeformation(0.12F))
                        .m_171514_(108, 76).m_171488_(-1.5F, 31.0F, -1.0F, 3.0F, 12.0F, 2.0F, new CubeDeformation(0.06F)),
                PartPose.m_171419_(0.0F, 18.0F, 2.0F));
        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    @Override
    public void m_6973_(HaunterEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // 0.017453292 converts degrees to radians. Head pitch is further scaled to 45%.
        head.f_104204_ = netHeadYaw * 0.017453292F;
        head.f_104203_ = headPitch * 0.017453292F * 0.45F;
        // All three waves move at 0.19 radians per tick, so one flap takes about 33 ticks. Phase
        // offsets of 0.55 and 1.0 make the mid and tip segments lag the root, which produces a
        // rolling stroke.
        float flap = Mth.m_14031_(ageInTicks * 0.19F);
        float flapMid = Mth.m_14031_(ageInTicks * 0.19F + 0.55F);
        float flapTip = Mth.m_14031_(ageInTicks * 0.19F + 1.0F);
        // Right-side values are the left ones negated, so the wings beat symmetrically. The root
        // swings between -0.96 and 0.20.
        leftWingRoot.f_104205_ = -0.38F - flap * 0.58F;
        rightWingRoot.f_104205_ = 0.38F + flap * 0.58F;
        leftWingRoot.f_104204_ = -0.16F + flap * 0.08F;
        rightWingRoot.f_104204_ = 0.16F - flap * 0.08F;
        leftWingMid.f_104205_ = -0.20F - flapMid * 0.42F;
        rightWingMid.f_104205_ = 0.20F + flapMid * 0.42F;
        // Mid segments take their second angle from the root's wave, and tips from the mid wave,
        // so each segment's second angle lags one step behind its first.
        leftWingMid.f_104204_ = -0.13F - flap * 0.10F;
        rightWingMid.f_104204_ = 0.13F + flap * 0.10F;
        leftWingTip.f_104205_ = -0.14F - flapTip * 0.52F;
        rightWingTip.f_104205_ = 0.14F + flapTip * 0.52F;
        leftWingTip.f_104204_ = -0.11F - flapMid * 0.14F;
        rightWingTip.f_104204_ = 0.11F + flapMid * 0.14F;
        // The claws swing in opposite directions by up to 0.16.
        float clawSway = Mth.m_14031_(ageInTicks * 0.16F) * 0.16F;
        leftClaw.f_104203_ = clawSway;
        rightClaw.f_104203_ = -clawSway;
        // Two slow waves at different speeds (0.07 and 0.055) keep the tail's sway from settling
        // into a simple repeating arc.
        tail.f_104203_ = Mth.m_14031_(ageInTicks * 0.07F) * 0.09F;
        tail.f_104205_ = Mth.m_14031_(ageInTicks * 0.055F) * 0.045F;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float r, float g, float b, float a) {
        root.m_104306_(poseStack, buffer, packedLight, packedOverlay, r, g, b, a);
    }

    /**
     * Returns the live head part, so anything positioned from it follows the animated head angles.
     */
    public ModelPart headPart() {
        return head;
    }

    public ModelPart eyePart() {
        return eye;
    }
}
