/*
 * Registers the Nundu model layer and renderer on the client only. The renderer is bound to
 * NunduBootstrap.NUNDU, so that field must already be set when this event fires.
 */
package com.dorvanex.protego.nundu;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class NunduClientBootstrap {
    private NunduClientBootstrap() {
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The layer is keyed by NunduModel.LAYER_LOCATION and built by createBodyLayer.
        event.registerLayerDefinition(NunduModel.LAYER_LOCATION, NunduModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderer(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(NunduBootstrap.NUNDU, NunduRenderer::new);
    }
}
