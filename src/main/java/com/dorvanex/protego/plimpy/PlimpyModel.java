/*
 * Builds and animates the plimpy's model. createBodyLayer defines a body with two eye cubes and
 * two legs, each carrying a foot, on a 64 by 64 texture. The constructor looks those parts up by
 * the same names, so the names in both places must match. The per-frame override swings the legs
 * and feet in opposite phase from ageInTicks and sways the body. The root part is returned for the
 * hierarchical draw.
 */
package com.dorvanex.protego.plimpy;

import net.minecraft.client.model.HierarchicalModel;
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

public class PlimpyModel extends HierarchicalModel<PlimpyEntity> {
    /**
     * Registered by the client bootstrap with createBodyLayer and read back by the renderer to
     * bake the part tree this constructor receives.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
        new ResourceLocation("dorvanex", "plimpy"),
        "main"
    );

    private final ModelPart root;
    private final ModelPart body;
    private final ModelPart leftLeg;
    private final ModelPart rightLeg;
    private final ModelPart leftFoot;
    private final ModelPart rightFoot;

    public PlimpyModel(ModelPart root) {
        this.root = root;
        this.body = root.m_171324_("body");
        this.leftLeg = root.m_171324_("left_leg");
        this.rightLeg = root.m_171324_("right_leg");
        // The feet are children of the legs, so they are looked up from the leg parts and follow
        // any leg rotation.
        this.leftFoot = this.leftLeg.m_171324_("left_foot");
        this.rightFoot = this.rightLeg.m_171324_("right_foot");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();

        // The body part holds two cubes: the main 10 by 8 by 9 block with 0.15 inflation, and a 7
        // by 5 by 2 block at UV (0, 18) starting at z -6.
        PartDefinition body = root.m_171599_(
            "body",
            CubeListBuilder.m_171558_()
                .m_171514_(0, 0)
                .m_171488_(-5.0F, -4.0F, -4.5F, 10.0F, 8.0F, 9.0F, new CubeDeformation(0.15F))
                .m_171514_(0, 18)
                .m_171488_(-3.5F, -2.4F, -6.0F, 7.0F, 5.0F, 2.0F, new CubeDeformation(0.0F)),
            PartPose.m_171419_(0.0F, 14.0F, 0.0F)
        );

        // The eyes are children of the body, placed at x 3 and -3, so they follow the body's sway.
        body.m_171599_(
            "left_eye",
            CubeListBuilder.m_171558_()
                .m_171514_(42, 0)
                .m_171481_(-1.0F, -1.0F, -0.7F, 2.0F, 2.0F, 1.0F),
            PartPose.m_171419_(3.0F, -1.2F, -5.8F)
        );
        body.m_171599_(
            "right_eye",
            CubeListBuilder.m_171558_()
                .m_171514_(42, 4)
                .m_171481_(-1.0F, -1.0F, -0.7F, 2.0F, 2.0F, 1.0F),
            PartPose.m_171419_(-3.0F, -1.2F, -5.8F)
        );

        // The left and right legs share UV (0, 28) and cube size and differ in x, 3 versus -3; the
        // right leg adds two extra builder calls that apply only to its own cube.
        PartDefinition leftLeg = root.m_171599_(
            "left_leg",
            CubeListBuilder.m_171558_()
                .m_171514_(0, 28)
                .m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F),
            PartPose.m_171419_(3.0F, 16.0F, 0.5F)
        );
        // Offset 8 on y, equal to the leg cube's height of 8, so the foot sits at the leg's far
        // end.
        leftLeg.m_171599_(
            "left_foot",
            CubeListBuilder.m_171558_()
                .m_171514_(9, 28)
                .m_171481_(-2.0F, -0.5F, -3.5F, 4.0F, 1.0F, 5.0F),
            PartPose.m_171419_(0.0F, 8.0F, -0.5F)
        );

        PartDefinition rightLeg = root.m_171599_(
            "right_leg",
            CubeListBuilder.m_171558_()
                .m_171514_(0, 28)
                .m_171480_()
                .m_171481_(-1.0F, 0.0F, -1.0F, 2.0F, 8.0F, 2.0F)
                .m_171555_(false),
            PartPose.m_171419_(-3.0F, 16.0F, 0.5F)
        );
        rightLeg.m_171599_(
            "right_foot",
            CubeListBuilder.m_171558_()
                .m_171514_(9, 28)
                .m_171480_()
                .m_171481_(-2.0F, -0.5F, -3.5F, 4.0F, 1.0F, 5.0F)
                .m_171555_(false),
            PartPose.m_171419_(0.0F, 8.0F, -0.5F)
        );

        // Texture size is 64 by 64; the UV origins used above go up to (42, 4) and (9, 28).
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6973_(PlimpyEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // kick is the Mth result scaled by 0.45, with time sped up by 0.45 through ageInTicks.
        float kick = Mth.m_14031_(ageInTicks * 0.45F) * 0.45F;
        // The legs share a 0.15 base but take kick with opposite signs; at a kick of 0.45 the left
        // leg gets 0.60 and the right gets -0.30.
        this.leftLeg.f_104203_ = 0.15F + kick;
        this.rightLeg.f_104203_ = 0.15F - kick;
        // Each foot moves against its own leg at 0.35 of the kick; at a kick of 0.45 the left foot
        // gets 0.0225 and the right gets 0.3375.
        this.leftFoot.f_104203_ = 0.18F - (kick * 0.35F);
        this.rightFoot.f_104203_ = 0.18F + (kick * 0.35F);
        // The body sway uses a slower 0.22 rate and a 0.045 factor, independent of the leg phase.
        this.body.f_104205_ = Mth.m_14031_(ageInTicks * 0.22F) * 0.045F;
    }

    @Override
    public ModelPart m_142109_() {
        return this.root;
    }
}
