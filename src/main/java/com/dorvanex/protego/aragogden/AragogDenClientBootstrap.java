/*
 * A client-only mod-bus hook that binds AragogBroodRenderer to the brood entity type when
 * renderers are registered.
 */
package com.dorvanex.protego.aragogden;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AragogDenClientBootstrap {
    private AragogDenClientBootstrap() {}

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The renderer is bound only once AragogDenBootstrap has created the type. Otherwise
        // nothing is registered and no error is raised.
        if (AragogDenBootstrap.BROOD != null) {
            event.registerEntityRenderer(AragogDenBootstrap.BROOD, AragogBroodRenderer::new);
        }
    }
}
