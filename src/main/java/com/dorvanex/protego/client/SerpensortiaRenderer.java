/*
 * Renders the serpent entity with the base texture, enlarged uniformly, and adds a layer that
 * draws only the eyes using a separate eye texture and render type. The model is baked from
 * SerpensortiaModel.LAYER_LOCATION, so that layer must already be registered when this renderer is
 * created.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.SerpensortiaEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class SerpensortiaRenderer extends MobRenderer<SerpensortiaEntity, SerpensortiaModel<SerpensortiaEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "dorvanex", "textures/entity/serpensortia.png");
    private static final ResourceLocation GLOWING_EYES = ResourceLocation.fromNamespaceAndPath(
            "dorvanex", "textures/entity/serpensortia_eyes.png");

    public SerpensortiaRenderer(EntityRendererProvider.Context context) {
        // 0.7 is the shadow radius passed to the mob renderer.
        super(context, new SerpensortiaModel<>(context.m_174023_(SerpensortiaModel.LAYER_LOCATION)), 0.7F);
        this.m_115326_(new EyesLayer(this));
    }

    @Override
    protected void m_7546_(SerpensortiaEntity entity, PoseStack poseStack, float partialTickTime) {
        // Applied before the model is drawn, so the whole body, eyes included, is 1.35 times its
        // modelled size.
        poseStack.m_85841_(1.35F, 1.35F, 1.35F);
    }

    @Override
    public ResourceLocation m_5478_(SerpensortiaEntity entity) {
        return TEXTURE;
    }

    /**
     * Draws only the eye parts with the glowing texture, after the main pass has skipped them.
     */
    private static class EyesLayer extends RenderLayer<SerpensortiaEntity, SerpensortiaModel<SerpensortiaEntity>> {
        public EyesLayer(SerpensortiaRenderer renderer) {
            super(renderer);
        }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, SerpensortiaEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110488_(GLOWING_EYES));
            // A fixed light value is passed instead of packedLight, so the eyes ignore the
            // surrounding light level.
            this.m_117386_().renderEyes(poseStack, consumer, 15728880, OverlayTexture.f_118083_);
        }
    }
}
