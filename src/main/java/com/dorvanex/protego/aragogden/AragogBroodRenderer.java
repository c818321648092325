/*
 * Renders the brood with the vanilla spider texture at a much smaller size than a normal spider.
 */
package com.dorvanex.protego.aragogden;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SpiderRenderer;
import net.minecraft.resources.ResourceLocation;

public class AragogBroodRenderer extends SpiderRenderer<AragogBroodEntity> {
    /**
     * One shared texture, returned for every brood regardless of its state.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/spider/spider.png");

    public AragogBroodRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.16F;
    }

    @Override
    protected void m_7546_(AragogBroodEntity spider, PoseStack poseStack, float partialTick) {
        // A uniform 0.26 scale on all three axes. A part one block wide is drawn about a quarter
        // of a block wide.
        poseStack.m_85841_(0.26F, 0.26F, 0.26F);
    }

    @Override
    public ResourceLocation m_5478_(AragogBroodEntity spider) {
        return TEXTURE;
    }
}
