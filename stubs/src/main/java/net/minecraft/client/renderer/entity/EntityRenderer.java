// Stand-in for Minecraft's EntityRenderer: draws one entity at the pose's origin, lit by the light where it stands.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    // Only the name tag is drawn here in the game, and it only feeds the screen.
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    // Whether to draw the entity at all; the stand-in's frames have no view cone to leave it out of.
    public boolean m_5523_(T entity, Frustum culling, double camX, double camY, double camZ) {
        return true;
    }

    // The stand-in's world has no block light sources.
    protected int m_6086_(T entity, BlockPos pos) {
        return 0;
    }

    public final int m_114505_(T entity, float partialTicks) {
        BlockPos pos = entity.m_20183_();
        return m_6086_(entity, pos) << 4 | entity.m_9236_().m_45524_(pos, 0) << 20;
    }
}
