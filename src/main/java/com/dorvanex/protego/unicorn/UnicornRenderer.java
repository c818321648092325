/*
 * Draws unicorns with the parent horse renderer, using a UnicornModel baked from
 * UnicornModel.LAYER_LOCATION and a single fixed texture. It also adds an emissive layer that
 * draws the horn-glow texture over the same model.
 */
package com.dorvanex.protego.unicorn;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.AbstractHorseRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class UnicornRenderer extends AbstractHorseRenderer<UnicornEntity, UnicornModel<UnicornEntity>> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("dorvanex", "textures/entity/unicorn.png");
    private static final ResourceLocation HORN_GLOW_TEXTURE =
        new ResourceLocation("dorvanex", "textures/entity/unicorn_horn_glow.png");

    public UnicornRenderer(EntityRendererProvider.Context context) {
        // The model part must have been registered under LAYER_LOCATION by UnicornClientBootstrap
        // before this runs; 1.08 is passed as the renderer's scale.
        super(context, new UnicornModel<>(context.m_174023_(UnicornModel.LAYER_LOCATION)), 1.08F);
        m_115326_(new UnicornHornGlowLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(UnicornEntity entity) {
        return TEXTURE;
    }

    private static class UnicornHornGlowLayer extends EyesLayer<UnicornEntity, UnicornModel<UnicornEntity>> {

        /**
         * Built once from the glow texture and shared by every unicorn this layer draws.
         */
        private static final RenderType RENDER_TYPE = RenderType.m_110488_(HORN_GLOW_TEXTURE);

        UnicornHornGlowLayer(
            RenderLayerParent<UnicornEntity, UnicornModel<UnicornEntity>> parent
        ) {
            super(parent);
        }

        @Override
        public RenderType m_5708_() {
            return RENDER_TYPE;
        }
    }
}
