/*
 * Draws the phoenix by extending the parrot renderer. The constructor sets an inherited field to
 * 0.7 and attaches one extra layer. The overrides return a fixed texture and apply a uniform 2.15
 * factor to the pose stack. The nested layer draws the parent's parrot model a second time with a
 * separate glow texture, using the buffers and pose stack it is handed.
 */
package com.dorvanex.protego.phoenix;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.ParrotModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ParrotRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Parrot;

/**
 * Renders the phoenix using the vanilla Parrot model with its own texture, a larger scale and a glow layer.
 */
public class PhoenixRenderer extends ParrotRenderer {
    /**
     * Base texture returned for every parrot this renderer handles, whatever the entity's state.
     */
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("dorvanex", "textures/entity/phoenix.png");

    /**
     * Read only by the glow layer for its second draw, never by the base pass.
     */
    private static final ResourceLocation GLOW =
        new ResourceLocation("dorvanex", "textures/entity/phoenix_glow.png");

    public PhoenixRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.7F;
        // The layer is added once per renderer instance, so every parrot this renderer draws also
        // gets the glow pass.
        this.m_115326_(new PhoenixGlowLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(Parrot entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(Parrot entity, PoseStack poseStack, float partialTick) {
        // The same factor on all three axes keeps the parrot's proportions while enlarging it.
        poseStack.m_85841_(2.15f, 2.15f, 2.15f);
    }

    private static final class PhoenixGlowLayer
        extends RenderLayer<Parrot, ParrotModel> {

        PhoenixGlowLayer(PhoenixRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLight,
            Parrot entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
        ) {
            // When this check holds, the layer returns before drawing anything; the base pass is
            // not affected by this layer.
            if (entity.m_20145_()) {
                return;
            }

            // Full-bright pass so the glow texture ignores world lighting.
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110488_(GLOW));
            // The last four arguments are all 1.0, so this draw applies no extra tint to the glow
            // texture.
            this.m_117386_().m_7695_(poseStack, consumer, 15728640, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
        }
    }
}
