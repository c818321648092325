/*
 * Renders the Haunter with a HaunterModel built from the BossClientEvents.HAUNTER_LAYER
 * definition, the TEX texture and a shadow size of 4.2. Before the model is drawn, the pose is
 * given an equal factor of 2.0 on all three axes. The constructor adds an EyeLayer on top of the
 * main model. That layer draws the model's eye part with its own EYE texture and a fixed light
 * value, after applying the head part's transform so the eye stays on the head.
 */
package com.dorvanex.protego.boss;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class HaunterRenderer extends MobRenderer<HaunterEntity, HaunterModel> {
    private static final ResourceLocation TEX = new ResourceLocation("dorvanex","textures/entity/haunter_of_the_dark.png");
    private static final ResourceLocation EYE = new ResourceLocation("dorvanex","textures/entity/haunter_eye.png");

    public HaunterRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new HaunterModel(ctx.m_174023_(BossClientEvents.HAUNTER_LAYER)), 4.2f);
        // EyeLayer reads the model through m_117386_(), so it draws against this renderer's
        // HaunterModel.
        m_115326_(new EyeLayer(this));
    }

    @Override public ResourceLocation m_5478_(HaunterEntity entity) { return TEX; }

    @Override protected void m_7546_(HaunterEntity entity, PoseStack poseStack, float partialTick) {
        // Equal factors on all three axes keep the model's proportions, and changing one alone
        // would stretch it.
        poseStack.m_85841_(2.0f, 2.0f, 2.0f);
    }

    private static final class EyeLayer extends RenderLayer<HaunterEntity, HaunterModel> {
        private EyeLayer(HaunterRenderer renderer) { super(renderer); }

        @Override
        public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, HaunterEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
            // This call is paired with the one after the eye is drawn, so the head transform
            // applied next stays inside this layer.
            poseStack.m_85836_();
            // The eye part is drawn relative to the head part, so it follows the head's movement.
            m_117386_().headPart().m_104299_(poseStack);
            // The eye is drawn with a fixed packed light value instead of the entity's light
            m_117386_().eyePart().m_104306_(
                    poseStack,
                    buffers.m_6299_(RenderType.m_110488_(EYE)),
                    15728640,
                    OverlayTexture.f_118083_,
                    1.0F,
                    1.0F,
                    1.0F,
                    1.0F
            );
            poseStack.m_85849_();
        }
    }
}
