/*
 * Registers the Nundu entity type and its spawn egg, gives the type its attributes and spawn
 * rules, and adds the egg to one creative tab. One register handler serves both the entity-type
 * and item registries, filling the static NUNDU and NUNDU_SPAWN_EGG fields that the later handlers
 * read. Natural and world-generation spawns go through checkNunduSpawnRules, which drops most
 * attempts and needs a wide empty area with no other Nundu nearby.
 */
package com.dorvanex.protego.nundu;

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

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class NunduBootstrap {
    public static EntityType<NunduEntity> NUNDU;
    public static Item NUNDU_SPAWN_EGG;

    private NunduBootstrap() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ENTITY_TYPES)) {
            // The type is stored in the static field before registering, so the supplier below and
            // the attribute, spawn and renderer handlers all use the same instance.
            NUNDU = EntityType.Builder.<NunduEntity>m_20704_(NunduEntity::new, MobCategory.MONSTER)
                    .m_20699_(3.25F, 6.60F)
                    .m_20702_(96)
                    .m_20717_(2)
                    .m_20712_("dorvanex:nundu");
            event.register(ForgeRegistries.Keys.ENTITY_TYPES, new ResourceLocation("dorvanex", "nundu"), () -> NUNDU);
        }
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            // The lambda reads NUNDU only when the egg asks for its type, so building the egg does
            // not need the entity branch to have run first.
            NUNDU_SPAWN_EGG = new ForgeSpawnEggItem(() -> NUNDU, 2961460, 7667552, new Item.Properties());
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", "nundu_spawn_egg"), () -> NUNDU_SPAWN_EGG);
        }
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Reads NUNDU directly, so it needs the entity-type branch of register to have assigned it
        // already; NunduEntity supplies the attribute builder.
        event.put(NUNDU, NunduEntity.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public static void spawnPlacements(SpawnPlacementRegisterEvent event) {
        event.register(
                NUNDU,
                SpawnPlacements.Type.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                NunduBootstrap::checkNunduSpawnRules,
                SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }

    private static boolean checkNunduSpawnRules(
            EntityType<NunduEntity> type,
            ServerLevelAccessor level,
            MobSpawnType reason,
            BlockPos pos,
            RandomSource random
    ) {
        // Only natural and world-generation spawns are restricted
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return true;
        }
        // This cheap gate comes before any world lookup: the draw bounded by 400 must give zero,
        // so only a small share of attempts reach the later checks.
        if (random.m_188503_(400) != 0) {
            return false;
        }
        if (!level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) {
            return false;
        }
        if (!level.m_6425_(pos).m_76178_() || !level.m_6425_(pos.m_7494_()).m_76178_()) {
            return false;
        }
        if (!level.m_6018_().m_45527_(pos)) {
            return false;
        }

        // The area around the spawn point must be free for the large body
        double radius = 9.75D;
        double height = 10.0D;
        // The box is centred on the middle of the block; for pos (10, 64, -3) it spans x 0.75 to
        // 20.25, y 64 to 74 and z -12.25 to 7.25.
        double x = pos.m_123341_() + 0.5D;
        double z = pos.m_123343_() + 0.5D;
        AABB clearance = new AABB(x - radius, pos.m_123342_(), z - radius, x + radius, pos.m_123342_() + height, z + radius);
        if (!level.m_6018_().m_45772_(clearance)) {
            return false;
        }

        // No other Nundu may be nearby
        AABB exclusion = AABB.m_165882_(Vec3.m_82512_(pos), 256.0D, 128.0D, 256.0D);
        // The spawn passes only when this query over the box finds no NunduEntity at all.
        return level.m_6018_().m_45976_(NunduEntity.class, exclusion).isEmpty();
    }

    @SubscribeEvent
    public static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256731_ && NUNDU_SPAWN_EGG != null) {
            event.m_246326_(NUNDU_SPAWN_EGG);
        }
    }
}
