/*
 * Draws AragogEntity with an AragogModel baked from its layer, one fixed texture and a 1.9 shadow
 * radius, and scales the pose stack by 2 in m_7546_.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.AragogEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AragogRenderer extends MobRenderer<AragogEntity, AragogModel<AragogEntity>> {
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/entity/aragog.png");

    public AragogRenderer(EntityRendererProvider.Context context) {
        super(context, new AragogModel<>(context.m_174023_(AragogModel.LAYER_LOCATION)), 1.9F);
    }

    @Override
    public ResourceLocation m_5478_(AragogEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(AragogEntity entity, PoseStack poseStack, float partialTickTime) {
        // Doubles the model on every axis; the shadow radius passed at construction is set
        // separately and does not change with this scale.
        poseStack.m_85841_(2.0F, 2.0F, 2.0F);
    }
}
