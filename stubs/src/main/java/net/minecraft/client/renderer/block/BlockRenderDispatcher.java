// Stand-in for Minecraft's BlockRenderDispatcher: draws a block as its model's unit cube, from the corner, on the block atlas.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelPart cube;

    public BlockRenderDispatcher() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("cube", CubeListBuilder.m_171558_().m_171481_(0.0F, 0.0F, 0.0F, 16.0F, 16.0F, 16.0F), PartPose.f_171404_);
        cube = LayerDefinition.m_171565_(mesh, 16, 16).bakeRoot();
    }

    // Air has no model and draws nothing.
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        if (!state.m_60795_()) {
            // Every non-air block is drawn here as the same 16-unit cube covering the whole block
            // atlas, while Minecraft draws each block state's own baked model.
            cube.m_104306_(poseStack, buffers.m_6299_(RenderType.entitySolid(TextureAtlas.f_118259_)), light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }
}
