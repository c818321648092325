/*
 * On the client only, registers the plimpy model's layer definition and binds its renderer to the
 * entity type. The renderer bakes its model from the layer registered here.
 */
package com.dorvanex.protego.plimpy;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PlimpyClientBootstrap {
    private PlimpyClientBootstrap() {
    }

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(PlimpyModel.LAYER_LOCATION, PlimpyModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Skips the binding when the type was never registered, since there is no type to bind a
        // renderer to.
        if (PlimpyBootstrap.PLIMPY != null) {
            event.registerEntityRenderer(PlimpyBootstrap.PLIMPY, PlimpyRenderer::new);
        }
    }
}
