/*
 * Builds and animates an eight-legged model: a two-box body, a head with a face plate, brows, six
 * eyes and two mandibles, and legs made of an upper segment with a lower child. The constructor
 * finds parts by the names that createBodyLayer gives them, m_6973_ rewrites rotations each frame,
 * and m_7695_ draws from root. Legs are indexed 0–3 for the leg_l names and 4–7 for the leg_r
 * names, both in the names array and in the three tables, so all of them must stay in that order.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.AragogEntity;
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

public class AragogModel<T extends AragogEntity> extends EntityModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("dorvanex", "aragog"), "main");

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart head;
    private final ModelPart leftMandible;
    private final ModelPart rightMandible;
    /**
     * Filled in names-array order, so index i here matches BASE_YAW[i], SIDE[i] and PHASE[i].
     */
    private final ModelPart[] upperLegs = new ModelPart[8];
    private final ModelPart[] lowerLegs = new ModelPart[8];

    /**
     * Each value equals the yaw given to addLeg for the same leg, so the animation starts from the
     * built pose; the right four are the left four negated.
     */
    private static final float[] BASE_YAW = {
            0.88F, 0.36F, -0.30F, -0.82F,
            -0.88F, -0.36F, 0.30F, 0.82F
    };
    /**
     * +1 for the leg_l legs and -1 for the leg_r legs, matching addLeg's side argument.
     */
    private static final float[] SIDE = {
            1.0F, 1.0F, 1.0F, 1.0F,
            -1.0F, -1.0F, -1.0F, -1.0F
    };
    /**
     * Within each side, legs 1 and 2 differ by π, as do legs 3 and 4, and legs 3 and 4 carry an
     * extra 0.65; each right leg sits half a cycle (π) from its left counterpart.
     */
    private static final float[] PHASE = {
            0.0F, 3.1415927F, 0.65F, 3.1415927F + 0.65F,
            3.1415927F, 0.0F, 0.65F + 3.1415927F, 0.65F
    };

    public AragogModel(ModelPart root) {
        this.root = root;
        this.body = root.m_171324_("body");
        this.head = root.m_171324_("head");
        this.leftMandible = head.m_171324_("mandible_l");
        this.rightMandible = head.m_171324_("mandible_r");

        String[] names = {
                "leg_l1", "leg_l2", "leg_l3", "leg_l4",
                "leg_r1", "leg_r2", "leg_r3", "leg_r4"
        };
        for (int i = 0; i < names.length; i++) {
            upperLegs[i] = root.m_171324_(names[i]);
            lowerLegs[i] = upperLegs[i].m_171324_("lower");
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The rear box spans z -1 to 11 and the narrower front box spans z -7 to 1, so they
        // overlap between -1 and 1.
        root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-5.5F, -4.0F, -1.0F, 11.0F, 8.0F, 12.0F)
                        .m_171514_(0, 22).m_171481_(-4.6F, -3.3F, -7.0F, 9.2F, 6.6F, 8.0F),
                PartPose.m_171419_(0.0F, 14.5F, 0.0F));

        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                        .m_171514_(40, 20).m_171481_(-4.2F, -3.0F, -4.6F, 8.4F, 6.0F, 5.0F),
                PartPose.m_171419_(0.0F, 14.0F, -7.1F));

        head.m_171599_("face", CubeListBuilder.m_171558_()
                        .m_171514_(72, 40).m_171481_(-3.35F, -1.95F, -5.1F, 6.7F, 3.9F, 1.0F),
                PartPose.f_171404_);

        head.m_171599_("brow_l", CubeListBuilder.m_171558_()
                        .m_171514_(72, 48).m_171481_(-3.25F, -2.65F, -5.25F, 3.0F, 1.0F, 1.0F),
                PartPose.m_171430_(0.0F, 0.0F, -0.08F));
        head.m_171599_("brow_r", CubeListBuilder.m_171558_()
                        .m_171514_(72, 48).m_171481_(0.25F, -2.65F, -5.25F, 3.0F, 1.0F, 1.0F),
                PartPose.m_171430_(0.0F, 0.0F, 0.08F));

        // addEye places a corner, not a centre, so the main eyes span x -1.65 to -0.40 and 0.40 to
        // 1.65, mirrored about 0.
        addEye(head, "eye_main_l", -1.65F, -0.75F, -5.55F, 1.25F);
        addEye(head, "eye_main_r", 0.40F, -0.75F, -5.55F, 1.25F);
        addEye(head, "eye_small_l1", -2.65F, 0.55F, -5.45F, 0.65F);
        addEye(head, "eye_small_l2", -1.55F, 0.75F, -5.50F, 0.70F);
        addEye(head, "eye_small_r1", 0.85F, 0.75F, -5.50F, 0.70F);
        addEye(head, "eye_small_r2", 2.00F, 0.55F, -5.45F, 0.65F);

        head.m_171599_("mandible_l", CubeListBuilder.m_171558_()
                        .m_171514_(96, 20).m_171481_(-0.9F, -0.85F, -4.4F, 1.8F, 1.8F, 4.4F)
                        .m_171514_(96, 28).m_171481_(-0.65F, 0.35F, -5.15F, 1.3F, 1.3F, 1.55F),
                PartPose.m_171423_(-2.85F, 1.35F, -3.35F, 0.16F, -0.12F, 0.0F));
        head.m_171599_("mandible_r", CubeListBuilder.m_171558_()
                        .m_171514_(96, 20).m_171481_(-0.9F, -0.85F, -4.4F, 1.8F, 1.8F, 4.4F)
                        .m_171514_(96, 28).m_171481_(-0.65F, 0.35F, -5.15F, 1.3F, 1.3F, 1.55F),
                PartPose.m_171423_(2.85F, 1.35F, -3.35F, 0.16F, 0.12F, 0.0F));

        // Each front-to-back pair shares texture row 0, 4, 8 or 12, and its lower segments use
        // that row plus 16.
        addLeg(root, "leg_l1", 1.0F, -5.9F, 0.88F, 0);
        addLeg(root, "leg_l2", 1.0F, -2.7F, 0.36F, 4);
        addLeg(root, "leg_l3", 1.0F, 2.7F, -0.30F, 8);
        addLeg(root, "leg_l4", 1.0F, 5.9F, -0.82F, 12);
        addLeg(root, "leg_r1", -1.0F, -5.9F, -0.88F, 0);
        addLeg(root, "leg_r2", -1.0F, -2.7F, -0.36F, 4);
        addLeg(root, "leg_r3", -1.0F, 2.7F, 0.30F, 8);
        addLeg(root, "leg_r4", -1.0F, 5.9F, 0.82F, 12);

        return LayerDefinition.m_171565_(mesh, 128, 64);
    }

    private static void addEye(PartDefinition head, String name, float x, float y, float z, float size) {
        head.m_171599_(name, CubeListBuilder.m_171558_()
                        .m_171514_(112, 0).m_171481_(0.0F, 0.0F, 0.0F, size, size, 0.55F),
                PartPose.m_171419_(x, y, z));
    }

    /**
     * The upper box grows outward from its pivot (x 0 to 10 for side 1, -10 to 0 for side -1), and
     * the lower pivot sits at side * 10, which is its far end; the rest angles use the same
     * constants (yaw, side * -0.18, yaw * 0.16, side * 0.44) that m_6973_ produces when swing and
     * lift are zero.
     */
    private static void addLeg(PartDefinition root, String name, float side, float z, float yaw, int texY) {
        float upperLength = 10.0F;
        float lowerLength = 9.5F;
        float startX = side > 0.0F ? 0.0F : -upperLength;
        PartDefinition upper = root.m_171599_(name, CubeListBuilder.m_171558_()
                        .m_171514_(48, texY).m_171481_(startX, -0.9F, -0.9F, upperLength, 1.8F, 1.8F),
                PartPose.m_171423_(side * 4.7F, 14.9F, z, 0.0F, yaw, side * -0.18F));

        float lowerStartX = side > 0.0F ? 0.0F : -lowerLength;
        upper.m_171599_("lower", CubeListBuilder.m_171558_()
                        .m_171514_(48, 16 + texY).m_171481_(lowerStartX, -0.75F, -0.75F, lowerLength, 1.5F, 1.5F),
                PartPose.m_171423_(side * upperLength, 0.0F, 0.0F, 0.0F, yaw * 0.16F, side * 0.44F));
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // 0.017453292 turns degrees into radians; the head takes only 28% of the yaw and 18% of
        // the pitch.
        this.head.f_104204_ = netHeadYaw * 0.017453292F * 0.28F;
        this.head.f_104203_ = headPitch * 0.017453292F * 0.18F;

        float amount = Mth.m_14036_(limbSwingAmount, 0.0F, 1.0F);
        for (int i = 0; i < upperLegs.length; i++) {
            float phase = limbSwing * 0.72F + PHASE[i];
            float side = SIDE[i];
            // At amount 1 and limbSwing * 0.72 = π/2, leg 0 gets swing 0.28, lift 0 and f_104204_
            // 0.88 + 0.28 = 1.16; leg 4 has phase 3π/2 and swing -0.28, so with side -1 it gets
            // -0.88 + 0.28 = -0.60.
            float swing = Mth.m_14031_(phase) * 0.28F * amount;
            float lift = Mth.m_14089_(phase) * 0.11F * amount;
            upperLegs[i].f_104204_ = BASE_YAW[i] + (swing * side);
            upperLegs[i].f_104205_ = side * (-0.18F + lift * 0.45F);
            // The absolute sine keeps this value at or below zero and makes it peak twice per
            // cycle; it is zero when amount is zero.
            upperLegs[i].f_104203_ = -Mth.m_14154_(Mth.m_14031_(phase)) * 0.08F * amount;
            lowerLegs[i].f_104205_ = side * (0.44F - lift * 0.30F);
            lowerLegs[i].f_104204_ = BASE_YAW[i] * 0.16F - swing * 0.14F * side;
        }

        this.body.f_104203_ = Mth.m_14031_(ageInTicks * 0.055F) * 0.018F;

        // click runs from 0.04 to 0.14 when amount is zero and up to 0.21 at full amount, so the
        // mandibles never sit at their built rest yaw of ∓0.12.
        float clickWave = Mth.m_14154_(Mth.m_14031_(ageInTicks * 0.34F));
        float click = 0.04F + clickWave * (0.10F + amount * 0.07F);
        this.leftMandible.f_104204_ = -0.12F - click;
        this.rightMandible.f_104204_ = 0.12F + click;
        this.leftMandible.f_104203_ = 0.16F + clickWave * 0.05F;
        this.rightMandible.f_104203_ = 0.16F + clickWave * 0.05F;
    }

    /**
     * Drawing root also includes the face, brow and eye parts, which have no fields.
     */
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.root.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
