/*
 * Renders the horntail entity with the JSON-built model baked from LAYER_LOCATION, a 5.6 shadow
 * radius and a uniform 3.6× scale applied before drawing. A second pass draws a separate eyes
 * texture through the eyes layer.
 */
package com.dorvanex.protego.horntail;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class HungarianHorntailRenderer extends MobRenderer<HungarianHorntailEntity, HungarianHorntailModel<HungarianHorntailEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("dorvanex", "textures/entity/hungarian_horntail.png");
    private static final ResourceLocation EYES_TEXTURE = new ResourceLocation("dorvanex", "textures/entity/hungarian_horntail_eyes.png");

    public HungarianHorntailRenderer(EntityRendererProvider.Context context) {
        // The shadow radius is set here in world units and is not affected by the scale applied in
        // the pose step.
        super(context, new HungarianHorntailModel<>(context.m_174023_(HungarianHorntailModel.LAYER_LOCATION)), 5.6F);
        this.m_115326_(new HorntailEyesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(HungarianHorntailEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(HungarianHorntailEntity entity, PoseStack poseStack, float partialTick) {
        // Uniform scaling multiplies every model unit by 3.6, which enlarges the drawn body and
        // all animation offsets alike.
        poseStack.m_85841_(3.6F, 3.6F, 3.6F);
    }

    private static class HorntailEyesLayer extends EyesLayer<HungarianHorntailEntity, HungarianHorntailModel<HungarianHorntailEntity>> {
        HorntailEyesLayer(RenderLayerParent<HungarianHorntailEntity, HungarianHorntailModel<HungarianHorntailEntity>> parent) {
            super(parent);
        }

        @Override
        public RenderType m_5708_() {
            // The layer swaps in the eyes texture while reusing the posed parent model.
            return RenderType.m_110488_(EYES_TEXTURE);
        }
    }
}
