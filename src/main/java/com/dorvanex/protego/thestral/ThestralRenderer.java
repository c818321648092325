/*
 * Draws ThestralEntity with ThestralModel baked from ThestralModel.LAYER, a 0.8 shadow radius and
 * a single texture. Both the culling check and the render call are gated on
 * ThestralClientState.canSee, which ThestralNetwork sets from the server, so while it is false the
 * entity is skipped.
 */
package com.dorvanex.protego.thestral;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class ThestralRenderer extends MobRenderer<ThestralEntity, ThestralModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("dorvanex", "textures/entity/thestral.png");

    public ThestralRenderer(EntityRendererProvider.Context context) {
        super(context, new ThestralModel(context.m_174023_(ThestralModel.LAYER)), 0.8F);
    }

    private boolean visibleToLocalPlayer() {
        return ThestralClientState.canSee();
    }

    @Override
    public boolean m_5523_(ThestralEntity entity, Frustum culling, double camX, double camY, double camZ) {
        // Short-circuits, so super's frustum test runs only while the flag is true.
        return visibleToLocalPlayer() && super.m_5523_(entity, culling, camX, camY, camZ);
    }

    @Override
    public void m_7392_(ThestralEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The same gate is repeated here, so a render call made while the flag is false draws
        // nothing.
        if (!visibleToLocalPlayer()) {
            return;
        }
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ThestralEntity entity) {
        return TEXTURE;
    }
}
