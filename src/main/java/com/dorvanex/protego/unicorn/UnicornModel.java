/*
 * Reuses the standard horse mesh and adds a three-segment horn under head_parts, so the horn turns
 * with the head. Each segment is narrower and sits higher than the one below it, and each reads
 * its texture from a separate row at x 54 of a 64 by 64 sheet.
 */
package com.dorvanex.protego.unicorn;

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

public class UnicornModel<T extends UnicornEntity> extends HorseModel<T> {

    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation("dorvanex", "unicorn"), "main");

    public UnicornModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = HorseModel.m_170669_(CubeDeformation.f_171458_);
        PartDefinition root = mesh.m_171576_();
        // Takes the existing head_parts child from the horse mesh instead of adding a new root
        // part; that is what makes the horn follow head rotation.
        PartDefinition headParts = root.m_171597_("head_parts");

        headParts.m_171599_(
            "unicorn_horn",
            CubeListBuilder.m_171558_()
                .m_171514_(54, 0)
                .m_171481_(-0.75F, -2.7F, -0.75F, 1.5F, 2.7F, 1.5F)
                .m_171514_(54, 6)
                .m_171481_(-0.52F, -5.1F, -0.52F, 1.04F, 2.6F, 1.04F)
                .m_171514_(54, 11)
                .m_171481_(-0.28F, -7.0F, -0.28F, 0.56F, 2.1F, 0.56F),
            PartPose.m_171423_(0.0F, -10.3F, -1.35F, -0.2F, 0.0F, 0.0F)
        );

        // The 64 by 64 size must match the texture sheets, or the UV offsets at x 54 will miss the
        // horn's pixels.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
