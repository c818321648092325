/*
 * Renders the plimpy with the model baked from its registered layer, a fixed texture and a shadow
 * radius of 0.35, and multiplies the pose stack by 0.9 on each axis before drawing.
 */
package com.dorvanex.protego.plimpy;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class PlimpyRenderer extends MobRenderer<PlimpyEntity, PlimpyModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("dorvanex", "textures/entity/plimpy.png");

    public PlimpyRenderer(EntityRendererProvider.Context context) {
        // The model is baked from LAYER_LOCATION, the layer the client bootstrap registers.
        super(context, new PlimpyModel(context.m_174023_(PlimpyModel.LAYER_LOCATION)), 0.35F);
    }

    @Override
    protected void m_7546_(PlimpyEntity entity, PoseStack poseStack, float partialTick) {
        // The same 0.9 factor on all axes keeps the proportions set in createBodyLayer.
        poseStack.m_85841_(0.9F, 0.9F, 0.9F);
    }

    @Override
    public ResourceLocation m_5478_(PlimpyEntity entity) {
        return TEXTURE;
    }
}
