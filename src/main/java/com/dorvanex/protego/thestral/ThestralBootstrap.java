/*
 * Registers the thestral entity type, a heartstring item and a spawn egg directly from
 * RegisterEvent rather than through deferred registers. Each is stored in a public static field
 * that other handlers read. The type is built when the entity registry's event arrives, and the
 * two items when the item registry's event arrives. The attribute, spawn placement, creative tab
 * and client renderer handlers each check these fields for null and skip their work while they are
 * unset. Java initialises the class before any of its static handlers can run, so
 * ThestralNetwork.init() runs once at that point.
 */
package com.dorvanex.protego.thestral;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ThestralBootstrap {
    /**
     * THESTRAL is null until register handles the entity registry's event, and the two Item fields
     * stay null until the item registry's event arrives.
     */
    public static EntityType<ThestralEntity> THESTRAL;
    public static Item THESTRAL_HEARTSTRING;
    public static Item THESTRAL_SPAWN_EGG;

    /**
     * These give the full ids "dorvanex:thestral", "dorvanex:thestral_heartstring" and
     * "dorvanex:thestral_spawn_egg".
     */
    private static final ResourceLocation THESTRAL_ID = new ResourceLocation("dorvanex", "thestral");
    private static final ResourceLocation HEARTSTRING_ID = new ResourceLocation("dorvanex", "thestral_heartstring");
    private static final ResourceLocation EGG_ID = new ResourceLocation("dorvanex", "thestral_spawn_egg");

    static {
        // Register network channel early
        ThestralNetwork.init();
    }

    private ThestralBootstrap() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (event.getRegistryKey().equals(Registries.f_256939_)) {
            // This key receives an EntityType. THESTRAL_ID.toString() gives "dorvanex:thestral". The
            // return below ends this call because each event covers one registry.
            THESTRAL = EntityType.Builder.m_20704_(ThestralEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.45f, 1.62f)
                    .m_20702_(10)
                    .m_20712_(THESTRAL_ID.toString());
            event.register(Registries.f_256939_, THESTRAL_ID, () -> THESTRAL);
            return;
        }

        // Items are built inside the handler rather than in field initialisers, so they exist only
        // once this registry's event fires.
        if (event.getRegistryKey().equals(Registries.f_256913_)) {
            THESTRAL_HEARTSTRING = new Item(new Item.Properties().m_41497_(Rarity.EPIC));
            // The egg reads THESTRAL through a supplier, so it can be built while THESTRAL is
            // still null, as long as the field is set before the egg first asks for its type. The
            // two int arguments are the egg's colours.
            THESTRAL_SPAWN_EGG = new ForgeSpawnEggItem(() -> THESTRAL, 0x161719, 0x555B60, new Item.Properties());
            event.register(Registries.f_256913_, HEARTSTRING_ID, () -> THESTRAL_HEARTSTRING);
            event.register(Registries.f_256913_, EGG_ID, () -> THESTRAL_SPAWN_EGG);
        }
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Skipped if register never saw the entity key. In that case the type gets no attribute
        // set, and nothing is thrown here.
        if (THESTRAL != null) {
            event.put(THESTRAL, ThestralEntity.createThestralAttributes().m_22265_());
        }
    }

    @SubscribeEvent
    public static void spawnPlacement(SpawnPlacementRegisterEvent event) {
        if (THESTRAL != null) {
            // REPLACE overrides any placement already set for this type. Spawn positions use the
            // ground type and a heightmap that ignores leaves, then ThestralEntity.checkSpawnRules
            // filters them.
            event.register(THESTRAL, SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ThestralEntity::checkSpawnRules, SpawnPlacementRegisterEvent.Operation.REPLACE);
        }
    }

    @SubscribeEvent
    public static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Each item goes into its own tab, and only after register has built it.
        if (event.getTabKey() == CreativeModeTabs.f_256968_ && THESTRAL_HEARTSTRING != null) {
            event.m_246326_(THESTRAL_HEARTSTRING);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256731_ && THESTRAL_SPAWN_EGG != null) {
            event.m_246326_(THESTRAL_SPAWN_EGG);
        }
    }
}
