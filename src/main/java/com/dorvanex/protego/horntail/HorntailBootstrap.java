/*
 * Handles mod-bus events in turn. register fills the public static fields when the entity-type and
 * item registry events arrive. attributes, spawnPlacements, creativeTabs and the client renderer
 * registration all read those fields, so they rely on register having run first. checkSpawnRules
 * lets every non-natural spawn through. It filters natural and chunk-generation spawns by chance,
 * ground, an m_45527_ check, clearance, and distance to other Horntails.
 */
package com.dorvanex.protego.horntail;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Registers the Hungarian Horntail entity, its spawn egg, attributes and spawn rules,
 * plus the {@code dorvanex:dragon_heartstring} item.
 */
@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class HorntailBootstrap {

    private HorntailBootstrap() {}

    /**
     * These fields stay null until register sees the matching registry key; creativeTabs checks
     * for null before adding the items.
     */
    public static EntityType<HungarianHorntailEntity> HUNGARIAN_HORNTAIL;
    public static Item HUNGARIAN_HORNTAIL_SPAWN_EGG;
    public static Item DRAGON_HEARTSTRING;

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ENTITY_TYPES)) {
            // The id string given to m_20712_ matches the registry name used just below.
            HUNGARIAN_HORNTAIL = EntityType.Builder
                    .<HungarianHorntailEntity>m_20704_(HungarianHorntailEntity::new, MobCategory.MONSTER)
                    .m_20699_(6.4F, 6.7F)
                    .m_20702_(128)
                    .m_20717_(2)
                    .m_20712_("dorvanex:hungarian_horntail");
            // The supplier returns the field just built, so the registered object is the same
            // instance the other handlers read.
            event.register(ForgeRegistries.Keys.ENTITY_TYPES,
                    new ResourceLocation("dorvanex", "hungarian_horntail"), () -> HUNGARIAN_HORNTAIL);
        }

        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            // The egg gets a supplier rather than the type itself, so it does not need
            // HUNGARIAN_HORNTAIL to be set while it is constructed. The two hex values are the
            // egg's colours.
            HUNGARIAN_HORNTAIL_SPAWN_EGG = new ForgeSpawnEggItem(
                    () -> HUNGARIAN_HORNTAIL, 0x2E221A, 0xBFA97E, new Item.Properties()
            );
            DRAGON_HEARTSTRING = new Item(new Item.Properties().m_41497_(Rarity.EPIC));
            event.register(ForgeRegistries.Keys.ITEMS,
                    new ResourceLocation("dorvanex", "hungarian_horntail_spawn_egg"),
                    () -> HUNGARIAN_HORNTAIL_SPAWN_EGG);
            event.register(ForgeRegistries.Keys.ITEMS,
                    new ResourceLocation("dorvanex", "dragon_heartstring"),
                    () -> DRAGON_HEARTSTRING);
        }
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Binds the attribute set built from createAttributes to the type created in register.
        event.put(HUNGARIAN_HORNTAIL, HungarianHorntailEntity.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public static void spawnPlacements(SpawnPlacementRegisterEvent event) {
        // REPLACE overrides any placement already registered for this type; spawns use ON_GROUND
        // with the MOTION_BLOCKING_NO_LEAVES heightmap.
        event.register(
                HUNGARIAN_HORNTAIL,
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                HorntailBootstrap::checkSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }

    private static boolean checkSpawnRules(EntityType<HungarianHorntailEntity> type,
                                           ServerLevelAccessor level,
                                           MobSpawnType reason,
                                           BlockPos pos,
                                           RandomSource random) {
        // Spawn eggs, commands and every reason other than NATURAL and CHUNK_GENERATION bypass all
        // the checks below.
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return true;
        }

        // Only 1 in 80 natural spawn attempts may proceed.
        if (random.m_188503_(80) != 0) {
            return false;
        }

        // Require solid ground below the spawn position.
        if (!level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) {
            return false;
        }

        // The position above pos must also pass m_45527_ on the underlying level.
        if (!level.m_6018_().m_45527_(pos.m_7494_())) {
            return false;
        }

        // Huge collision box — reject spawn spots without enough clearance.
        var clearance = new net.minecraft.world.phys.AABB(
                pos.m_123341_() + 0.5 - 11, pos.m_123342_(), pos.m_123343_() + 0.5 - 11,
                pos.m_123341_() + 0.5 + 11, pos.m_123342_() + 13, pos.m_123343_() + 0.5 + 11
        );
        // The box is 22 blocks across on x and z, centred on the block, and 13 tall from pos
        // upward. For pos (100, 64, -20) it spans x 89.5 to 111.5, y 64 to 77 and z -30.5 to -8.5,
        // and it must pass m_45772_.
        if (!level.m_6018_().m_45772_(clearance)) {
            return false;
        }

        // No other Horntail may be within the exclusion area around the spawn position.
        var spawnArea = AABB.m_165882_(Vec3.m_82512_(pos), 320.0, 160.0, 320.0);
        // Being last, this entity query over the 320 by 160 by 320 box runs only for attempts that
        // passed every earlier check; one Horntail found is enough to refuse.
        return level.m_6018_().m_45976_(HungarianHorntailEntity.class, spawnArea).isEmpty();
    }

    @SubscribeEvent
    public static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Each item goes to its tab only if register has created it.
        if (event.getTabKey() == CreativeModeTabs.f_256731_ && HUNGARIAN_HORNTAIL_SPAWN_EGG != null) {
            event.m_246326_(HUNGARIAN_HORNTAIL_SPAWN_EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_ && DRAGON_HEARTSTRING != null) {
            event.m_246326_(DRAGON_HEARTSTRING);
        }
    }
}
