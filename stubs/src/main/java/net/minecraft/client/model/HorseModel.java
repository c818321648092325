// Stand-in for Minecraft's HorseModel: a body with its tail, the head parts (head, neck, muzzle) and four legs, on a 64x64 sheet.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.horse.AbstractHorse;

public class HorseModel<T extends AbstractHorse> extends EntityModel<T> {
    private static final String[] LEGS = {"left_hind_leg", "right_hind_leg", "left_front_leg", "right_front_leg"};
    private final ModelPart body;
    private final ModelPart headParts;
    private final List<ModelPart> legs;

    public HorseModel(ModelPart root) {
        this.body = root.m_171324_("body");
        this.headParts = root.m_171324_("head_parts");
        this.legs = List.of(LEGS).stream().map(root::m_171324_).toList();
    }

    /**
     * Only the body, tail, head, mouth and four legs are built here; Minecraft's mesh also has the
     * mane, ears, saddle and bridle pieces, and foal legs.
     */
    public static MeshDefinition m_170669_(CubeDeformation deformation) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition body = root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171488_(-5.0F, -8.0F, -17.0F, 10.0F, 10.0F, 22.0F, deformation),
                PartPose.m_171419_(0.0F, 11.0F, 5.0F));
        body.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(42, 36).m_171488_(-1.5F, 0.0F, 0.0F, 3.0F, 14.0F, 4.0F, deformation),
                PartPose.m_171423_(0.0F, -5.0F, 2.0F, 0.5F, 0.0F, 0.0F));
        PartDefinition headParts = root.m_171599_("head_parts", CubeListBuilder.m_171558_().m_171514_(0, 35).m_171488_(-2.0F, -11.0F, -4.0F, 4.0F, 12.0F, 7.0F, deformation),
                PartPose.m_171423_(0.0F, 4.0F, -12.0F, 0.5F, 0.0F, 0.0F));
        headParts.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 13).m_171488_(-3.0F, -11.0F, -2.0F, 6.0F, 5.0F, 7.0F, deformation), PartPose.f_171404_);
        headParts.m_171599_("upper_mouth", CubeListBuilder.m_171558_().m_171514_(0, 25).m_171488_(-2.0F, -11.0F, -7.0F, 4.0F, 5.0F, 5.0F, deformation), PartPose.f_171404_);
        for (int i = 0; i < LEGS.length; i++) {
            root.m_171599_(LEGS[i], CubeListBuilder.m_171558_().m_171514_(48, 21).m_171488_(-2.0F, -1.0F, -2.0F, 4.0F, 11.0F, 4.0F, deformation),
                    PartPose.m_171419_(i % 2 == 0 ? 3.0F : -3.0F, 14.0F, i < 2 ? 7.0F : -9.0F));
        }
        return mesh;
    }

    // The head looks about, and the legs step in diagonal pairs with the stride.
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        headParts.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
        headParts.f_104203_ = 0.5F + headPitch * ((float) Math.PI / 180.0F);
        float step = Mth.m_14089_(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        for (int i = 0; i < legs.size(); i++) {
            legs.get(i).f_104203_ = i == 0 || i == 3 ? step : -step;
        }
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha) {
        // Parts are drawn full size even for a foal, which Minecraft draws scaled down.
        body.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        headParts.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        legs.forEach(leg -> leg.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha));
    }
}
