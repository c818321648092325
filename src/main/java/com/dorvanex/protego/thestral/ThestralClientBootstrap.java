/*
 * Registers the thestral model layer and renderer from mod-bus events. This subscriber is
 * registered only in the client distribution, so neither handler runs on a dedicated server.
 */
package com.dorvanex.protego.thestral;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ThestralClientBootstrap {
    private ThestralClientBootstrap() {
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ThestralModel.LAYER, ThestralModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // If ThestralBootstrap never built the type, no renderer is registered, though the layer
        // above is still registered.
        if (ThestralBootstrap.THESTRAL != null) {
            event.registerEntityRenderer(ThestralBootstrap.THESTRAL, ThestralRenderer::new);
        }
    }
}
