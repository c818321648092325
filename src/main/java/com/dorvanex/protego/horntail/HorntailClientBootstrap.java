/*
 * Registers, on the client side of the mod bus, the Horntail model's layer definition and its
 * entity renderer. registerRenderer reads HorntailBootstrap.HUNGARIAN_HORNTAIL, so it depends on
 * the entity registry event having set that field first.
 */
package com.dorvanex.protego.horntail;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-only registration: the Horntail's model layer + renderer registry entry. */
@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class HorntailClientBootstrap {

    private HorntailClientBootstrap() {}

    @SubscribeEvent
    public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(HungarianHorntailModel.LAYER_LOCATION, HungarianHorntailModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerRenderer(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(HorntailBootstrap.HUNGARIAN_HORNTAIL, HungarianHorntailRenderer::new);
    }
}
