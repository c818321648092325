/*
 * Registers the unicorn entity type and its two items on the mod bus, then reads those static
 * fields in the attribute, spawn-placement and creative-tab handlers. The register handler must
 * fill UNICORN before the other handlers use it, and the spawn egg reads it through a supplier so
 * the order of the two registry branches does not matter. Natural and chunk-generation spawns go
 * through checkUnicornSpawnRules, which layers a sky check, an 18-sided roll and a
 * no-other-unicorn box on top of the normal animal rule.
 */
package com.dorvanex.protego.unicorn;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.animal.Animal;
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

@Mod.EventBusSubscriber(modid = "dorvanex", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class UnicornBootstrap {

    /**
     * Null until the entity-type branch of register runs; UnicornClientBootstrap and the handlers
     * below read it after that.
     */
    public static EntityType<UnicornEntity> UNICORN;
    public static Item UNICORN_SPAWN_EGG;
    public static Item UNICORN_TAIL_HAIR;

    private UnicornBootstrap() {}

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // RegisterEvent fires once per registry, so each branch builds its objects only when the
        // key matches that registry.
        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ENTITY_TYPES)) {
            UNICORN = EntityType.Builder.m_20704_(UnicornEntity::new, MobCategory.CREATURE)
                .m_20699_(1.42f, 1.72f)
                .m_20702_(10)
                .m_20717_(3)
                .m_20712_("dorvanex:unicorn");
            event.register(ForgeRegistries.Keys.ENTITY_TYPES, new ResourceLocation("dorvanex", "unicorn"), () -> UNICORN);
        }

        if (event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS)) {
            // The supplier delays reading UNICORN until the egg needs it; the two hex values are
            // the egg's base and spot colours.
            UNICORN_SPAWN_EGG = new ForgeSpawnEggItem(() -> UNICORN, 0xEEF5F4, 0xB8D9E6, new Item.Properties());
            UNICORN_TAIL_HAIR = new Item(new Item.Properties().m_41497_(Rarity.RARE));
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", "unicorn_spawn_egg"), () -> UNICORN_SPAWN_EGG);
            event.register(ForgeRegistries.Keys.ITEMS, new ResourceLocation("dorvanex", "unicorn_tail_hair"), () -> UNICORN_TAIL_HAIR);
        }
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        event.put(UNICORN, UnicornEntity.createAttributes().m_22265_());
    }

    @SubscribeEvent
    public static void spawnPlacements(SpawnPlacementRegisterEvent event) {
        event.register(
            UNICORN,
            SpawnPlacements.Type.ON_GROUND,
            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            UnicornBootstrap::checkUnicornSpawnRules,
            SpawnPlacementRegisterEvent.Operation.REPLACE
        );
    }

    private static boolean checkUnicornSpawnRules(
        EntityType<UnicornEntity> type,
        ServerLevelAccessor level,
        MobSpawnType reason,
        BlockPos pos,
        RandomSource random
    ) {
        // Spawns for any other reason, such as eggs, spawners or commands, pass every time; only
        // natural and chunk-generation spawns are filtered.
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return true;
        }
        // Checks run in sequence and any failure rejects the spawn: the animal rule first, then
        // the sky check above pos, then the roll.
        if (!Animal.m_218104_(type, level, reason, pos, random)) {
            return false;
        }
        if (!level.m_6018_().m_45527_(pos.m_7494_())) {
            return false;
        }
        // Only attempts where the roll gives 0 go on to the crowding check.
        if (random.m_188503_(18) != 0) {
            return false;
        }

        // A box of 96 by 48 by 96 around the centre of the spawn block; any UnicornEntity already
        // inside it blocks this spawn.
        AABB exclusion = AABB.m_165882_(Vec3.m_82512_(pos), 96.0, 48.0, 96.0);
        return level.m_6018_().m_45976_(UnicornEntity.class, exclusion).isEmpty();
    }

    @SubscribeEvent
    public static void creativeTabs(BuildCreativeModeTabContentsEvent event) {
        // The null checks cover tab building that happens when the item branch of register has not
        // run.
        if (event.getTabKey() == CreativeModeTabs.f_256731_ && UNICORN_SPAWN_EGG != null) {
            event.m_246326_(UNICORN_SPAWN_EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256968_ && UNICORN_TAIL_HAIR != null) {
            event.m_246326_(UNICORN_TAIL_HAIR);
        }
    }
}
