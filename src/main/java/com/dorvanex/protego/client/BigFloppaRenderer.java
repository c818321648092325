/*
 * Draws the big floppa entity with BigFloppaModel, baked from its registered layer, with a 0.45
 * third constructor argument and one fixed texture. An extra EyesLayer draws a second texture on
 * top. The renderer itself is the layer's parent, so the eyes pass reuses the same model.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.BigFloppaEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class BigFloppaRenderer extends MobRenderer<BigFloppaEntity, BigFloppaModel<BigFloppaEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/entity/big_floppa.png");
    private static final ResourceLocation EYES_TEXTURE = ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/entity/big_floppa_eyes.png");

    public BigFloppaRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new BigFloppaModel<>(ctx.m_174023_(BigFloppaModel.LAYER_LOCATION)), 0.45f);
        // The eyes layer is attached once per renderer instance, in the constructor.
        this.m_115326_(new BigFloppaEyesLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(BigFloppaEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(BigFloppaEntity entity, PoseStack stack, float partialTicks) {
        // The same 1.18 goes to all three components, so the model's proportions stay as built.
        float s = 1.18f;
        stack.m_85841_(s, s, s);
    }

    private static class BigFloppaEyesLayer extends EyesLayer<BigFloppaEntity, BigFloppaModel<BigFloppaEntity>> {
        /**
         * Built once for the class from EYES_TEXTURE and returned on every call, rather than
         * rebuilt on each request.
         */
        private static final RenderType RENDER_TYPE = RenderType.m_110488_(EYES_TEXTURE);

        public BigFloppaEyesLayer(RenderLayerParent<BigFloppaEntity, BigFloppaModel<BigFloppaEntity>> parent) {
            super(parent);
        }

        @Override
        public RenderType m_5708_() {
            return RENDER_TYPE;
        }
    }
}
