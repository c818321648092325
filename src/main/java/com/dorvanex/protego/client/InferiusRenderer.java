/*
 * Draws inferi with the vanilla ZombieModel, baked from a built-in layer, with a 0.45 third
 * constructor argument and one texture, plus an EyesLayer that draws a second texture. Unlike the
 * dementor and big floppa renderers, it needs no layer registration in ClientModEvents.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.entity.InferiusEntity;

import net.minecraft.client.model.ZombieModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;

public class InferiusRenderer extends MobRenderer<InferiusEntity, ZombieModel<InferiusEntity>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/entity/inferius.png");
    private static final ResourceLocation EYES = ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/entity/inferius_eyes.png");

    public InferiusRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new ZombieModel<>(ctx.m_174023_(ModelLayers.f_171223_)), 0.45f);
        // An anonymous EyesLayer whose m_5708_ calls RenderType.m_110488_ with EYES on every
        // request, rather than holding one in a static field as BigFloppaRenderer does.
        this.m_115326_(new EyesLayer<>(this) {
            @Override
            public RenderType m_5708_() {
                return RenderType.m_110488_(EYES);
            }
        });
    }

    @Override
    public ResourceLocation m_5478_(InferiusEntity entity) {
        return TEXTURE;
    }
}
