/*
 * Draws dementors with DementorModel, baked from its registered layer, with a 0.42 third
 * constructor argument and one texture. Before drawing, it applies a 1.08 factor and then a -0.2
 * value on the second component. It chooses the RenderType itself whenever the entity is visible.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.DementorEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class DementorRenderer extends MobRenderer<DementorEntity, DementorModel<DementorEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/entity/dementor.png");

    public DementorRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new DementorModel<>(ctx.m_174023_(DementorModel.LAYER_LOCATION)), 0.42f);
    }

    @Override
    public ResourceLocation m_5478_(DementorEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void m_7546_(DementorEntity entity, PoseStack stack, float partialTicks) {
        // The same 1.08 goes to all three components, and the -0.2 call after it works on the
        // stack as already changed here.
        float s = 1.08f;
        stack.m_85841_(s, s, s);
        stack.m_85837_(0.0, -0.2, 0.0);
    }

    @Override
    protected @Nullable RenderType m_7225_(DementorEntity entity, boolean visible, boolean invisibleToClient, boolean glowing) {
        // A visible dementor is drawn with TEXTURE; an invisible or glowing one as any mob is.
        return visible ? RenderType.m_110458_(TEXTURE) : super.m_7225_(entity, visible, invisibleToClient, glowing);
    }
}
