// Stand-in for Minecraft's NaturalSpawner, with Forge's add_spawns biome modifiers: now and then a mob near each player, where its spawn rule allows.
package net.minecraft.world.level;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Spawns only every INTERVAL ticks, with one try per listed type per player and no weights or pack
 * sizes; vanilla picks weighted spawner entries chunk by chunk and spawns packs of minCount to
 * maxCount.
 */
public final class NaturalSpawner {
    private static final int INTERVAL = 100;
    private static final int RANGE = 16;
    // At most this many mobs of a category within 128 blocks of a player.
    private static final int CAP = 10;
    // Each level is one biome, known by its tag.
    private static final Map<ResourceKey<Level>, String> BIOME_TAGS = Map.of(Level.f_46428_, "#minecraft:is_overworld", Level.f_46429_, "#minecraft:is_nether");
    private static final Map<String, List<EntityType<?>>> SPAWNS = load();

    private NaturalSpawner() {
    }

    // Biome tag to the types that data/<namespace>/forge/biome_modifier/*.json add to it.
    private static Map<String, List<EntityType<?>>> load() {
        Map<String, List<EntityType<?>>> spawns = new HashMap<>();
        RegistryAccess.eachJson("forge/biome_modifier", (id, json) -> {
            // Any other modifier type throws here, while Forge also applies its other biome
            // modifier types.
            if (!json.get("type").getAsString().equals("forge:add_spawns")) {
                throw new IllegalStateException("Biome modifier " + id + " is not forge:add_spawns");
            }
            JsonElement spawners = json.get("spawners");
            for (JsonElement spawner : spawners.isJsonArray() ? spawners.getAsJsonArray() : List.of(spawners)) {
                ResourceLocation type = new ResourceLocation(spawner.getAsJsonObject().get("type").getAsString());
                if (!ForgeRegistries.ENTITY_TYPES.containsKey(type)) {
                    throw new IllegalStateException("Biome modifier " + id + " names unknown entity type " + type);
                }
                spawns.computeIfAbsent(json.get("biomes").getAsString(), tag -> new ArrayList<>()).add(ForgeRegistries.ENTITY_TYPES.getValue(type));
            }
        });
        return spawns;
    }

    // Each type tries one random spot at the surface (a water mob: in the water) near each player.
    public static void tick(ServerLevel level) {
        if (level.m_46467_() % INTERVAL != 0 || !level.m_46469_().m_46207_(GameRules.f_46134_)) {
            return;
        }
        RandomSource random = level.m_213780_();
        for (ServerPlayer player : level.m_6907_()) {
            for (EntityType<?> type : SPAWNS.getOrDefault(BIOME_TAGS.get(level.m_46472_()), List.of())) {
                // Spots fall within 16 blocks of the player, while vanilla refuses any spot within
                // 24 blocks of the nearest player.
                int x = player.m_20183_().m_123341_() + random.m_188503_(2 * RANGE + 1) - RANGE;
                int z = player.m_20183_().m_123343_() + random.m_188503_(2 * RANGE + 1) - RANGE;
                BlockPos pos = new BlockPos(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z);
                // A water mob tries the spot just under the surface.
                if (SpawnPlacements.m_21752_(type) == SpawnPlacements.Type.IN_WATER) {
                    pos = pos.m_7495_().m_7495_();
                }
                int near = level.m_6443_(Mob.class, player.m_20191_().m_82400_(128.0D), mob -> mob.m_6095_().category() == type.category()).size();
                if (near < CAP && SpawnPlacements.m_217074_(type, level, MobSpawnType.NATURAL, pos, random)) {
                    Entity entity = type.m_20615_(level);
                    entity.m_7678_(x + 0.5D, pos.m_123342_(), z + 0.5D, random.m_188501_() * 360.0F, 0.0F);
                    if (level.m_45786_(entity)) {
                        if (entity instanceof Mob mob) {
                            mob.m_6518_(level, new DifficultyInstance(), MobSpawnType.NATURAL, null, null);
                        }
                        level.m_7967_(entity);
                    }
                }
            }
        }
    }
}
