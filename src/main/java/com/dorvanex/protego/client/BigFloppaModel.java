/*
 * Builds and animates a four-legged model with a body that carries a three-segment tail, a chest,
 * a head with cheeks, flat eyes and two-segment ears, and four legs. m_6973_ first restores the
 * body, chest, head and leg positions from createBodyLayer and zeroes several rotations. It then
 * applies head look, a diagonal leg gait, an age-driven tail sway and limbSwing-driven ears. When
 * entity.m_21825_() is true, it overwrites the body, chest, head position, legs and tail with
 * fixed values. The reset must come first because parts keep last frame's values.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.BigFloppaEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class BigFloppaModel<T extends BigFloppaEntity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("dorvanex", "big_floppa"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart chest;
    private final ModelPart head;
    private final ModelPart earL;
    private final ModelPart earR;
    private final ModelPart earTipL;
    private final ModelPart earTipR;
    private final ModelPart legFL;
    private final ModelPart legFR;
    private final ModelPart legBL;
    private final ModelPart legBR;
    /**
     * These form a nested chain: tailBase is a child of body and each later segment is a child of
     * the one before, so rotations build up toward the tip.
     */
    private final ModelPart tailBase;
    private final ModelPart tailMid;
    private final ModelPart tailTip;

    public BigFloppaModel(ModelPart root) {
        this.root = root;
        this.body = root.m_171324_("body");
        this.chest = root.m_171324_("chest");
        this.head = root.m_171324_("head");
        this.earL = head.m_171324_("ear_l");
        this.earR = head.m_171324_("ear_r");
        this.earTipL = earL.m_171324_("ear_tip_l");
        this.earTipR = earR.m_171324_("ear_tip_r");
        this.legFL = root.m_171324_("leg_fl");
        this.legFR = root.m_171324_("leg_fr");
        this.legBL = root.m_171324_("leg_bl");
        this.legBR = root.m_171324_("leg_br");
        this.tailBase = body.m_171324_("tail_base");
        this.tailMid = tailBase.m_171324_("tail_mid");
        this.tailTip = tailMid.m_171324_("tail_tip");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // Relative to its pivot, the box spans z -5.5 to 6.5, so the tail pivot at 6.15 sits just
        // inside its rear face.
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(0, 20).m_171481_(-3.0F, -3.0F, -5.5F, 6.0F, 6.0F, 12.0F),
                PartPose.m_171419_(0.0F, 15.0F, 1.0F));

        PartDefinition tailBase = body.m_171599_("tail_base", CubeListBuilder.m_171558_()
                        .m_171514_(24, 50).m_171481_(-0.75F, -0.75F, 0.0F, 1.5F, 1.5F, 4.0F),
                PartPose.m_171423_(0.0F, 0.35F, 6.15F, 0.08F, 0.0F, 0.0F));
        // Each segment is 4 long but the next pivot is at 3.8, so neighbours overlap by 0.2; the
        // built pitches 0.08, -0.12 and -0.1 are the values m_6973_ restores each frame.
        PartDefinition tailMid = tailBase.m_171599_("tail_mid", CubeListBuilder.m_171558_()
                        .m_171514_(36, 50).m_171481_(-0.68F, -0.68F, 0.0F, 1.36F, 1.36F, 4.0F),
                PartPose.m_171423_(0.0F, 0.0F, 3.8F, -0.12F, 0.0F, 0.0F));
        tailMid.m_171599_("tail_tip", CubeListBuilder.m_171558_()
                        .m_171514_(48, 54).m_171481_(-0.58F, -0.58F, 0.0F, 1.16F, 1.16F, 3.2F),
                PartPose.m_171423_(0.0F, 0.0F, 3.8F, -0.1F, 0.0F, 0.0F));

        root.m_171599_("chest", CubeListBuilder.m_171558_()
                        .m_171514_(36, 20).m_171481_(-3.5F, -4.0F, -3.0F, 7.0F, 8.0F, 6.0F),
                PartPose.m_171419_(0.0F, 14.3F, -4.2F));

        // The main head box has its front face at z -3.5; the two smaller boxes reach forward to
        // -4.4 and -5.3.
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-2.75F, -2.5F, -3.5F, 5.5F, 5.5F, 5.5F)
                        .m_171514_(22, 0).m_171481_(-2.15F, -1.1F, -4.4F, 4.3F, 3.7F, 1.2F)
                        .m_171514_(0, 39).m_171481_(-1.5F, 0.1F, -5.3F, 3.0F, 2.2F, 1.9F),
                PartPose.m_171419_(0.0F, 11.0F, -7.2F));
        head.m_171599_("cheek_l", CubeListBuilder.m_171558_()
                        .m_171514_(18, 39).m_171481_(-0.4F, -0.6F, -0.8F, 1.4F, 2.4F, 1.8F),
                PartPose.m_171419_(2.1F, 0.6F, -2.7F));
        // The right-side copies reuse the left part's texture region, wrapped in m_171480_() and
        // m_171555_(false), with the x range flipped: cheek_l covers 1.7 to 3.1 and cheek_r covers
        // -3.1 to -1.7 in head space.
        head.m_171599_("cheek_r", CubeListBuilder.m_171558_()
                        .m_171514_(18, 39).m_171480_().m_171481_(-1.0F, -0.6F, -0.8F, 1.4F, 2.4F, 1.8F).m_171555_(false),
                PartPose.m_171419_(-2.1F, 0.6F, -2.7F));
        // The eye cubes have zero depth and sit at z -3.54, 0.04 in front of the main head box;
        // the four are placed at x ±0.78 and ±1.42.
        head.m_171599_("eye_l_outer", CubeListBuilder.m_171558_()
                        .m_171514_(0, 56).m_171481_(-0.32F, -0.32F, 0.0F, 0.64F, 0.64F, 0.0F),
                PartPose.m_171419_(0.78F, -0.92F, -3.54F));
        head.m_171599_("eye_l_inner", CubeListBuilder.m_171558_()
                        .m_171514_(6, 56).m_171481_(-0.32F, -0.32F, 0.0F, 0.64F, 0.64F, 0.0F),
                PartPose.m_171419_(1.42F, -0.92F, -3.54F));
        head.m_171599_("eye_r_inner", CubeListBuilder.m_171558_()
                        .m_171514_(6, 56).m_171481_(-0.32F, -0.32F, 0.0F, 0.64F, 0.64F, 0.0F),
                PartPose.m_171419_(-1.42F, -0.92F, -3.54F));
        head.m_171599_("eye_r_outer", CubeListBuilder.m_171558_()
                        .m_171514_(0, 56).m_171481_(-0.32F, -0.32F, 0.0F, 0.64F, 0.64F, 0.0F),
                PartPose.m_171419_(-0.78F, -0.92F, -3.54F));

        // The tip's pivot at y -3.0 is near the top of this 3.2-tall ear, and its built 0.72 pitch
        // is the centre of the ear animation.
        PartDefinition earL = head.m_171599_("ear_l", CubeListBuilder.m_171558_()
                        .m_171514_(24, 39).m_171481_(-0.65F, -3.2F, -0.65F, 1.3F, 3.2F, 1.3F),
                PartPose.m_171423_(2.55F, -2.1F, -0.15F, -0.06F, 0.02F, 0.22F));
        earL.m_171599_("ear_tip_l", CubeListBuilder.m_171558_()
                        .m_171514_(32, 39).m_171481_(-0.45F, -1.8F, -0.4F, 0.9F, 1.9F, 0.8F),
                PartPose.m_171423_(0.0F, -3.0F, 0.0F, 0.72F, 0.08F, 0.22F));

        PartDefinition earR = head.m_171599_("ear_r", CubeListBuilder.m_171558_()
                        .m_171514_(24, 39).m_171480_().m_171481_(-0.65F, -3.2F, -0.65F, 1.3F, 3.2F, 1.3F).m_171555_(false),
                PartPose.m_171423_(-2.55F, -2.1F, -0.15F, -0.06F, -0.02F, -0.22F));
        earR.m_171599_("ear_tip_r", CubeListBuilder.m_171558_()
                        .m_171514_(32, 39).m_171480_().m_171481_(-0.45F, -1.8F, -0.4F, 0.9F, 1.9F, 0.8F).m_171555_(false),
                PartPose.m_171423_(0.0F, -3.0F, 0.0F, 0.72F, -0.08F, -0.22F));

        // The front legs are a 1.8-thick, 9-tall box and the back legs a 2.0-thick, 9.5-tall box;
        // each adds a foot box that overlaps the leg's lower end by 0.2.
        root.m_171599_("leg_fl", CubeListBuilder.m_171558_()
                        .m_171514_(36, 35).m_171481_(-0.9F, 0.0F, -0.9F, 1.8F, 9.0F, 1.8F)
                        .m_171514_(44, 35).m_171481_(-0.8F, 8.8F, -0.8F, 1.6F, 2.2F, 1.6F),
                PartPose.m_171419_(2.3F, 15.5F, -4.0F));
        root.m_171599_("leg_fr", CubeListBuilder.m_171558_()
                        .m_171514_(36, 35).m_171480_().m_171481_(-0.9F, 0.0F, -0.9F, 1.8F, 9.0F, 1.8F).m_171555_(false)
                        .m_171514_(44, 35).m_171480_().m_171481_(-0.8F, 8.8F, -0.8F, 1.6F, 2.2F, 1.6F).m_171555_(false),
                PartPose.m_171419_(-2.3F, 15.5F, -4.0F));
        root.m_171599_("leg_bl", CubeListBuilder.m_171558_()
                        .m_171514_(52, 35).m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 9.5F, 2.0F)
                        .m_171514_(52, 47).m_171481_(-0.9F, 9.3F, -0.9F, 1.8F, 2.2F, 1.8F),
                PartPose.m_171419_(2.5F, 15.5F, 5.3F));
        root.m_171599_("leg_br", CubeListBuilder.m_171558_()
                        .m_171514_(52, 35).m_171480_().m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 9.5F, 2.0F).m_171555_(false)
                        .m_171514_(52, 47).m_171480_().m_171481_(-0.9F, 9.3F, -0.9F, 1.8F, 2.2F, 1.8F).m_171555_(false),
                PartPose.m_171419_(-2.5F, 15.5F, 5.3F));

        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // These equal the createBodyLayer poses; without them, the values set by the branch below
        // would persist after m_21825_ turns false.
        this.body.m_104227_(0.0F, 15.0F, 1.0F);
        this.chest.m_104227_(0.0F, 14.3F, -4.2F);
        this.head.m_104227_(0.0F, 11.0F, -7.2F);
        this.legFL.m_104227_(2.3F, 15.5F, -4.0F);
        this.legFR.m_104227_(-2.3F, 15.5F, -4.0F);
        this.legBL.m_104227_(2.5F, 15.5F, 5.3F);
        this.legBR.m_104227_(-2.5F, 15.5F, 5.3F);
        this.body.f_104203_ = 0.0F;
        this.chest.f_104203_ = 0.0F;
        this.head.f_104205_ = 0.0F;
        this.legFL.f_104204_ = 0.0F;
        this.legFR.f_104204_ = 0.0F;
        this.legBL.f_104204_ = 0.0F;
        this.legBR.f_104204_ = 0.0F;

        // 0.017453292 converts degrees to radians; the head takes 65% of the yaw and 55% of the
        // pitch.
        this.head.f_104204_ = netHeadYaw * 0.017453292F * 0.65F;
        this.head.f_104203_ = headPitch * 0.017453292F * 0.55F;

        // FL and BR share one phase, while FR and BL run π apart: at limbSwingAmount 1 and
        // limbSwing 0, diagonalSwing is 0.82 and oppositeSwing is -0.82.
        float speed = 0.92F;
        float amplitude = 0.82F * limbSwingAmount;
        float diagonalSwing = Mth.m_14089_(limbSwing * speed) * amplitude;
        float oppositeSwing = Mth.m_14089_(limbSwing * speed + 3.1415927F) * amplitude;
        this.legFL.f_104203_ = diagonalSwing;
        this.legBR.f_104203_ = diagonalSwing;
        this.legFR.f_104203_ = oppositeSwing;
        this.legBL.f_104203_ = oppositeSwing;

        // The tail pitches are restored here because the branch below changes them.
        this.tailBase.f_104203_ = 0.08F;
        this.tailMid.f_104203_ = -0.12F;
        this.tailTip.f_104203_ = -0.10F;
        // The sway uses age only, so the tail moves even at zero limbSwingAmount; the amplitude
        // drops from 0.16 at the base to 0.06 at the tip, on top of each parent's rotation.
        float swish = Mth.m_14031_(ageInTicks * 0.09F);
        this.tailBase.f_104204_ = swish * 0.16F;
        this.tailMid.f_104204_ = swish * 0.09F;
        this.tailTip.f_104204_ = swish * 0.06F;
        // The ears depend on limbSwing alone, so their motion does not shrink with
        // limbSwingAmount; earL's f_104205_ ranges from 0.06 to 0.38, the tips' pitch ranges from
        // 0.30 to 1.14, and earR mirrors earL.
        this.earL.f_104205_ = 0.22F + Mth.m_14031_(limbSwing * 1.25F) * 0.16F;
        this.earR.f_104205_ = -0.22F - Mth.m_14031_(limbSwing * 1.25F) * 0.16F;
        this.earTipL.f_104203_ = 0.72F + Mth.m_14031_(limbSwing * 1.25F) * 0.42F;
        this.earTipR.f_104203_ = 0.72F + Mth.m_14031_(limbSwing * 1.25F) * 0.42F;

        // This branch keeps the head rotation and ear motion from above but discards the leg swing
        // and tail sway, fixing the back legs at -1.55 pitch and the front legs at -0.55.
        if (entity.m_21825_()) {
            this.body.m_104227_(0.0F, 17.2F, 2.4F);
            this.chest.m_104227_(0.0F, 16.4F, -1.8F);
            this.head.m_104227_(0.0F, 13.8F, -5.0F);
            this.body.f_104203_ = -0.22F;
            this.chest.f_104203_ = -0.08F;
            this.legBL.m_104227_(2.6F, 18.6F, 4.9F);
            this.legBR.m_104227_(-2.6F, 18.6F, 4.9F);
            this.legFL.m_104227_(2.4F, 18.1F, -3.6F);
            this.legFR.m_104227_(-2.4F, 18.1F, -3.6F);
            this.legBL.f_104203_ = -1.55F;
            this.legBR.f_104203_ = -1.55F;
            this.legFL.f_104203_ = -0.55F;
            this.legFR.f_104203_ = -0.55F;
            this.tailBase.f_104203_ = -0.22F;
            this.tailMid.f_104203_ = 0.12F;
            this.tailTip.f_104203_ = -0.10F;
            this.tailBase.f_104204_ = -0.20F;
            this.tailMid.f_104204_ = -0.16F;
            this.tailTip.f_104204_ = -0.10F;
        }
    }

    /**
     * Drawing root also includes the cheeks and eyes, which have no fields.
     */
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
