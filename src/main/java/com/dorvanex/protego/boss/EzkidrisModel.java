/*
 * A humanoid model for the boss that adds a nested three-part wizard hat on the head, sampled from
 * a 128 by 128 texture, and while isCastingVisual is true overrides both arm rotations after the
 * standard humanoid animation runs.
 */
package com.dorvanex.protego.boss;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class EzkidrisModel extends HumanoidModel<EzkidrisEntity> {

    public EzkidrisModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0f);
        PartDefinition head = mesh.m_171576_().m_171597_("head");

        // Each hat part is attached to the previous one.
        PartDefinition brim = head.m_171599_("wizard_hat_brim",
                CubeListBuilder.m_171558_()
                        .m_171514_(64, 0)
                        .m_171481_(-8.0f, -1.0f, -8.0f, 16.0f, 1.0f, 16.0f),
                PartPose.m_171419_(0.0f, -8.2f, 0.0f));

        // The crown is tilted by -0.17453292 radians, ten degrees, and inherits the brim's offset
        // of -8.2 above the head.
        PartDefinition crown = brim.m_171599_("wizard_hat_crown",
                CubeListBuilder.m_171558_()
                        .m_171514_(64, 18)
                        .m_171481_(-4.0f, -12.0f, -2.5f, 8.0f, 12.0f, 5.0f),
                PartPose.m_171423_(0.0f, 0.0f, 0.0f, -0.17453292f, 0.0f, 0.0f));

        // The crown box spans -12 to 0 vertically, so the tip's offset of -11.4 places it near the
        // crown's top; its -2.0943952 radian turn is 120 degrees.
        crown.m_171599_("wizard_hat_tip",
                CubeListBuilder.m_171558_()
                        .m_171514_(64, 38)
                        .m_171481_(-4.0f, -5.0f, -2.0f, 8.0f, 5.0f, 4.0f),
                PartPose.m_171423_(0.0f, -11.4f, 1.5f, -2.0943952f, 0.0f, 0.0f));

        return LayerDefinition.m_171565_(mesh, 128, 128);
    }

    public void m_6973_(EzkidrisEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Runs after super so these values replace the computed swing: both arms get -1.25 on
        // f_104203_ and opposite values of plus and minus 0.35 on f_104204_.
        if (entity.isCastingVisual()) {
            this.f_102811_.f_104203_ = -1.25f;
            this.f_102812_.f_104203_ = -1.25f;
            this.f_102811_.f_104204_ = -0.35f;
            this.f_102812_.f_104204_ = 0.35f;
        }
    }
}
