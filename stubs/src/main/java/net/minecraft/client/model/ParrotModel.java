// Stand-in for Minecraft's ParrotModel: body, head, tail, two wings and two legs on a 32x32 sheet; the wings beat in flight.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.Parrot;

public class ParrotModel extends HierarchicalModel<Parrot> {
    private final ModelPart root;
    private final ModelPart head;
    private final ModelPart leftWing;
    private final ModelPart rightWing;

    public ParrotModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
        this.leftWing = root.m_171324_("left_wing");
        this.rightWing = root.m_171324_("right_wing");
    }

    public static LayerDefinition m_170780_() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(2, 8).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 6.0F, 3.0F), PartPose.m_171419_(0.0F, 16.5F, -1.5F));
        // The head here has no beak or feather children, which Minecraft's head part carries.
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(2, 2).m_171481_(-1.0F, -3.0F, -1.0F, 2.0F, 3.0F, 2.0F), PartPose.m_171419_(0.0F, 16.5F, -1.5F));
        root.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(22, 1).m_171481_(-1.5F, 0.0F, 0.0F, 3.0F, 4.0F, 1.0F), PartPose.m_171423_(0.0F, 21.5F, 0.0F, 1.0F, 0.0F, 0.0F));
        for (int side : new int[] {1, -1}) {
            String name = side > 0 ? "left" : "right";
            root.m_171599_(name + "_wing", CubeListBuilder.m_171558_().m_171514_(19, 8).m_171481_(-0.5F, 0.0F, -1.5F, 1.0F, 5.0F, 3.0F), PartPose.m_171419_(side * 2.0F, 16.5F, -1.5F));
            root.m_171599_(name + "_leg", CubeListBuilder.m_171558_().m_171514_(14, 18).m_171481_(-0.5F, 0.0F, -0.5F, 1.0F, 2.0F, 1.0F), PartPose.m_171419_(side * 1.0F, 22.5F, -1.0F));
        }
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public void m_6973_(Parrot entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180.0F);
        head.f_104203_ = headPitch * ((float) Math.PI / 180.0F);
        // Only ground versus air decides the pose here; Minecraft picks from the parrot's state,
        // such as sitting, dancing or riding a shoulder.
        float beat = entity.m_20096_() ? 0.0F : 0.6F + Mth.m_14031_(ageInTicks * 1.2F) * 0.6F;
        leftWing.f_104205_ = -beat;
        rightWing.f_104205_ = beat;
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }
}
