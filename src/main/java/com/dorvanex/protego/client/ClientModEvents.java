/*
 * Client-only handlers on the mod event bus tie each custom model to its layer definition and each
 * custom entity type to its renderer. Renderers later look up the layer definitions registered
 * here by LAYER_LOCATION when their constructors bake a model, as BigFloppaRenderer and
 * DementorRenderer do. Petrificus is bound to an entity type owned by Iron's Spellbooks, and only
 * when that id is present.
 */
package com.dorvanex.protego.client;

import com.dorvanex.protego.registry.DORVANEXEntities;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {
    private ClientModEvents() {
    }

    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each LAYER_LOCATION here must match the one its renderer passes to ctx.m_174023_;
        // InferiusRenderer needs no entry because it uses a built-in vanilla layer.
        event.registerLayerDefinition(SerpensortiaModel.LAYER_LOCATION, SerpensortiaModel::createBodyLayer);
        event.registerLayerDefinition(PatronusModel.LAYER_LOCATION, PatronusModel::createBodyLayer);
        event.registerLayerDefinition(DementorModel.LAYER_LOCATION, DementorModel::createBodyLayer);
        event.registerLayerDefinition(AragogModel.LAYER_LOCATION, AragogModel::createBodyLayer);
        event.registerLayerDefinition(BigFloppaModel.LAYER_LOCATION, BigFloppaModel::createBodyLayer);
    }

    /**
     * LOWEST priority makes this listener run after listeners of higher priority on the same
     * event.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(DORVANEXEntities.PROTEGO_BUBBLE.get(), ProtegoBubbleRenderer::new);
        // NoopRenderer draws nothing, so wisp light entities get a registered but invisible
        // renderer.
        event.registerEntityRenderer(DORVANEXEntities.WISP_LIGHT.get(), NoopRenderer::new);
        event.registerEntityRenderer(DORVANEXEntities.SERPENSORTIA.get(), SerpensortiaRenderer::new);
        event.registerEntityRenderer(DORVANEXEntities.PATRONUS.get(), PatronusRenderer::new);
        event.registerEntityRenderer(DORVANEXEntities.INFERIUS.get(), InferiusRenderer::new);
        event.registerEntityRenderer(DORVANEXEntities.DEMENTOR.get(), DementorRenderer::new);
        event.registerEntityRenderer(DORVANEXEntities.ARAGOG.get(), AragogRenderer::new);
        event.registerEntityRenderer(DORVANEXEntities.BIG_FLOPPA.get(), BigFloppaRenderer::new);
        // Only register the renderer for Petrificus when Iron's Spellbooks supplies
        // the backing 'root' entity; the entity registry returns its default type for unknown ids.
        ResourceLocation rootId = ResourceLocation.fromNamespaceAndPath("irons_spellbooks", "root");
        EntityType rootType = BuiltInRegistries.f_256780_.m_7745_(rootId);
        // If either check fails, no Petrificus renderer is added, and the registrations above stay
        // in place.
        if (rootType != null && BuiltInRegistries.f_256780_.m_7804_(rootId)) {
            event.registerEntityRenderer(rootType, PetrificusRenderer::new);
        }
    }
}
