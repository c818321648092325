/*
 * Client-only mod-bus hooks: they register the horn model layer under UnicornModel.LAYER_LOCATION
 * so that UnicornRenderer can bake it from the same location, and they bind that renderer to
 * UnicornBootstrap.UNICORN, which must already be registered.
 */
package com.dorvanex.protego.unicorn;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class UnicornClientBootstrap {

    private UnicornClientBootstrap() {}

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(UnicornModel.LAYER_LOCATION, UnicornModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderer(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(UnicornBootstrap.UNICORN, UnicornRenderer::new);
    }
}
