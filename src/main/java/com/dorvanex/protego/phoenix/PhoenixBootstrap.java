/*
 * Creates and registers the phoenix's block, entity type, block entity type and three items,
 * handling each as its registry's RegisterEvent arrives and storing every object in a public
 * static field that the other classes read. Later events give the entity type its attribute set,
 * install the spawn rule and add the items to creative tabs. The block entity type and the egg
 * item are both built from PHOENIX_EGG, so the block registry event must run before theirs. The
 * spawn rule either hands off to PhoenixNetherSpawnHelper for one level or applies its own chance,
 * placement and crowding checks.
 */
package com.dorvanex.protego.phoenix;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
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
public final class PhoenixBootstrap {
    /**
     * These fields stay null until the matching registry event has run, and other classes read
     * them directly, so any use before registration sees null.
     */
    public static EntityType<PhoenixEntity> PHOENIX;
    public static Item PHOENIX_SPAWN_EGG;
    public static Item PHOENIX_FEATHER;
    public static Block PHOENIX_EGG;
    public static Item PHOENIX_EGG_ITEM;
    public static BlockEntityType<PhoenixEggBlockEntity> PHOENIX_EGG_BLOCK_ENTITY;

    private PhoenixBootstrap() {}

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.BLOCKS)) {
            PHOENIX_EGG = new PhoenixEggBlock();
            // The supplier returns the instance just built, so the registered object and the
            // static field are the same one.
            event.register(ForgeRegistries.Keys.BLOCKS, new ResourceLocation("dorvanex", "phoenix_egg"), () -> PHOENIX_EGG);
        }
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ENTITY_TYPES)) {
            PHOENIX = EntityType.Builder.m_20704_(PhoenixEntity::new, MobCategory.CREATURE)
                .m_20699_(0.85f, 1.15f)
                .m_20702_(12)
                .m_20717_(2)
                .m_20712_("dorvanex:phoenix");
            event.register(ForgeRegistries.Keys.ENTITY_TYPES, new ResourceLocation("dorvanex", "phoenix"), () -> PHOENIX);
        }
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES)) {
            // Built against PHOENIX_EGG, so this relies on the BLOCKS event having already set
            // that field.
            PHOENIX_EGG_BLOCK_ENTITY = BlockEntityType.Builder.m_155273_(PhoenixEggBlockEntity::new, PHOENIX_EGG).m_58966_(null);
            event.register(ForgeRegistries.Keys.BLOCK_ENTITY_TYPES, new ResourceLocation("dorvanex", "phoenix_egg"), () -> PHOENIX_EGG_BLOCK_ENTITY);
        }
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            // The spawn egg takes a supplier rather than PHOENIX itself, so the entity type is
            // read when it is needed and not at item construction.
            PHOENIX_SPAWN_EGG = new ForgeSpawnEggItem(() -> PHOENIX, 0xB51D12, 0xFFD15A, new Item.Properties());
            PHOENIX_FEATHER = new Item(new Item.Properties().m_41497_(Rarity.EPIC));
            PHOENIX_EGG_ITEM = new BlockItem(PHOENIX_EGG, new Item.Properties().m_41497_(Rarity.EPIC));
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", "phoenix_spawn_egg"), () -> PHOENIX_SPAWN_EGG);
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", "phoenix_feather"), () -> PHOENIX_FEATHER);
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", "phoenix_egg"), () -> PHOENIX_EGG_ITEM);
        }
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // The builder comes from PhoenixEntity's own static m_29438_, which starts from Parrot's
        // set and overrides five attributes.
        event.put(PHOENIX, PhoenixEntity.m_29438_().m_22265_());
    }

    @SubscribeEvent
    public static void spawnPlacements(SpawnPlacementRegisterEvent event) {
        // REPLACE installs checkPhoenixSpawnRules in place of whatever predicate is already
        // registered for this type.
        event.register(
            PHOENIX,
            SpawnPlacements.Type.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            PhoenixBootstrap::checkPhoenixSpawnRules,
            SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }

    private static boolean checkPhoenixSpawnRules(
        EntityType<PhoenixEntity> type,
        ServerLevelAccessor level,
        MobSpawnType reason,
        BlockPos pos,
        RandomSource random
    ) {
        // When the level's key equals Level.f_46429_, the whole decision goes to
        // PhoenixNetherSpawnHelper and none of the checks below apply.
        if (level.m_6018_().m_46472_() == Level.f_46429_) {
            return PhoenixNetherSpawnHelper.check(level, reason, pos, random);
        }

        // Only NATURAL and CHUNK_GENERATION spawns are filtered, and every other reason is allowed
        // outright.
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return true;
        }
        if (!Animal.m_218104_(type, level, reason, pos, random)) {
            return false;
        }
        if (!level.m_6018_().m_45527_(pos.m_7494_())) {
            return false;
        }
        // Passes only when the draw with bound 30 is zero, so it runs only for positions that
        // already passed the level checks above.
        if (random.m_188503_(30) != 0) {
            return false;
        }

        // The box, sized 160 by 96 by 160 around the block centre, must contain no PhoenixEntity;
        // this search comes last so it runs only for candidates that passed every cheaper test.
        AABB exclusion = AABB.m_165882_(Vec3.m_82512_(pos), 160.0D, 96.0D, 160.0D);
        return level.m_6018_().m_45976_(PhoenixEntity.class, exclusion).isEmpty();
    }

    @SubscribeEvent
    public static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        // Each item goes to a single tab key, and the null checks leave the tab unchanged if the
        // item registry event has not set the field.
        if (event.getTabKey() == CreativeModeTabs.f_256731_ && PHOENIX_SPAWN_EGG != null) {
            event.m_246326_(PHOENIX_SPAWN_EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_ && PHOENIX_FEATHER != null) {
            event.m_246326_(PHOENIX_FEATHER);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256776_ && PHOENIX_EGG_ITEM != null) {
            event.m_246326_(PHOENIX_EGG_ITEM);
        }
    }
}
