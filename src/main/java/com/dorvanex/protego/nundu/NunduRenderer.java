/*
 * Client renderer that draws NunduModel with one fixed texture and scales it by 5.31 on every axis
 * each frame. A second texture is drawn over the same model through an EyesLayer.
 */
package com.dorvanex.protego.nundu;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class NunduRenderer extends MobRenderer<NunduEntity, NunduModel<NunduEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("dorvanex", "textures/entity/nundu.png");
    private static final ResourceLocation EYES_TEXTURE = new ResourceLocation("dorvanex", "textures/entity/nundu_eyes.png");

    public NunduRenderer(EntityRendererProvider.Context context) {
        // The part tree is baked from the layer under LAYER_LOCATION; 4.6 is the shadow radius
        // handed to MobRenderer.
        super(context, new NunduModel<>(context.m_174023_(NunduModel.LAYER_LOCATION)), 4.6F);
        this.m_115326_(new NunduEyesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(NunduEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(NunduEntity entity, PoseStack poseStack, float partialTickTime) {
        // Uniform scale applied before the model draws, so a 1-unit cube in the JSON appears 5.31
        // units wide.
        poseStack.m_85841_(5.31F, 5.31F, 5.31F);
    }

    private static class NunduEyesLayer extends EyesLayer<NunduEntity, NunduModel<NunduEntity>> {
        public NunduEyesLayer(RenderLayerParent<NunduEntity, NunduModel<NunduEntity>> parent) {
            super(parent);
        }

        @Override
        public RenderType m_5708_() {
            // EyesLayer draws the posed model again using this render type built from the eyes
            // texture.
            return RenderType.m_110488_(EYES_TEXTURE);
        }
    }
}
