/*
 * Registers PhoenixRenderer for the phoenix entity type on the client only; it reads
 * PhoenixBootstrap.PHOENIX, so the entity type registration must already have filled that field.
 */
package com.dorvanex.protego.phoenix;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class PhoenixClientBootstrap {
    private PhoenixClientBootstrap() {}

    @SubscribeEvent
    public static void registerRenderer(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(PhoenixBootstrap.PHOENIX, PhoenixRenderer::new);
    }
}
