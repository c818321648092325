/*
 * Draws the boss with EzkidrisModel baked from BossClientEvents.EZKIDRIS_LAYER, the same base
 * texture for every entity and a 0.55 shadow size. The added EyeLayer renders the model's
 * f_102809_ part a second time with the eyes texture through m_110488_.
 */
package com.dorvanex.protego.boss;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class EzkidrisRenderer extends HumanoidMobRenderer<EzkidrisEntity, EzkidrisModel> {

    private static final ResourceLocation TEX =
            new ResourceLocation("dorvanex", "textures/entity/ezkidris.png");
    private static final ResourceLocation EYES =
            new ResourceLocation("dorvanex", "textures/entity/ezkidris_eyes.png");

    public EzkidrisRenderer(EntityRendererProvider.Context context) {
        super(context, new EzkidrisModel(context.m_174023_(BossClientEvents.EZKIDRIS_LAYER)), 0.55f);
        this.m_115326_(new EyeLayer(this));
    }

    @Override
    public ResourceLocation m_5478_(EzkidrisEntity entity) {
        return TEX;
    }

    private static final class EyeLayer extends RenderLayer<EzkidrisEntity, EzkidrisModel> {

        private EyeLayer(EzkidrisRenderer parent) {
            super(parent);
        }

        @Override
        public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light,
                            EzkidrisEntity entity, float limbSwing, float limbSwingAmount,
                            float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
            // The fixed light value 15728640 is used in place of the incoming light argument, with
            // color and alpha all 1, so the light passed to this layer has no effect on the eyes.
            this.m_117386_().f_102809_.m_104306_(pose,
                    buffers.m_6299_(RenderType.m_110488_(EYES)),
                    15728640, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
        }
    }
}
