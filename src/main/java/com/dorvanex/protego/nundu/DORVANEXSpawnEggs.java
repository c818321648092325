/*
 * Builds spawn egg items for three entity types, registers them as items, and adds them to one
 * creative tab. The register handler is called for each registry but acts only on the item
 * registry, where it builds each egg, stores it in a public static field and registers it under
 * the dorvanex namespace. The creative-tab handler reads those fields, so it has eggs to add only
 * after item registration has run.
 */
package com.dorvanex.protego.nundu;

import com.dorvanex.protego.registry.DORVANEXEntities;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class DORVANEXSpawnEggs {
    public static Item BIG_FLOPPA_SPAWN_EGG;
    public static Item ARAGOG_SPAWN_EGG;
    public static Item DEMENTOR_SPAWN_EGG;

    private DORVANEXSpawnEggs() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (!event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            return;
        }
        // Each egg gets a supplier, so the DORVANEXEntities entry is read only when the egg needs
        // its type, not while items are built; the two numbers are the egg's colours.
        BIG_FLOPPA_SPAWN_EGG = new ForgeSpawnEggItem(() -> DORVANEXEntities.BIG_FLOPPA.get(), 12882520, 6045478, new Item.Properties());
        ARAGOG_SPAWN_EGG = new ForgeSpawnEggItem(() -> DORVANEXEntities.ARAGOG.get(), 2826522, 9069634, new Item.Properties());
        DEMENTOR_SPAWN_EGG = new ForgeSpawnEggItem(() -> DORVANEXEntities.DEMENTOR.get(), 1776415, 6910072, new Item.Properties());

        registerItem(event, "big_floppa_spawn_egg", BIG_FLOPPA_SPAWN_EGG);
        registerItem(event, "aragog_spawn_egg", ARAGOG_SPAWN_EGG);
        registerItem(event, "dementor_spawn_egg", DEMENTOR_SPAWN_EGG);
    }

    private static void registerItem(RegisterEvent event, String path, Item item) {
        // The supplier returns the instance already built, so the static field and the registry
        // entry are the same object.
        event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", path), () -> item);
    }

    @SubscribeEvent
    public static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() != CreativeModeTabs.f_256731_) {
            return;
        }
        // The fields stay null until the item branch has run; each check skips an egg that was
        // never built rather than adding null to the tab.
        if (BIG_FLOPPA_SPAWN_EGG != null) {
            event.m_246326_(BIG_FLOPPA_SPAWN_EGG);
        }
        if (ARAGOG_SPAWN_EGG != null) {
            event.m_246326_(ARAGOG_SPAWN_EGG);
        }
        if (DEMENTOR_SPAWN_EGG != null) {
            event.m_246326_(DEMENTOR_SPAWN_EGG);
        }
    }
}
