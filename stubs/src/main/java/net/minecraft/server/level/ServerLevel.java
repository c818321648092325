// Stand-in for Minecraft's ServerLevel: adding and removing entities with Forge's events, who sees them, its saved data, and the level tick.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.NaturalSpawner;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class ServerLevel extends Level implements ServerLevelAccessor, WorldGenLevel {
    // Each dimension's one biome.
    private static final Map<ResourceKey<Level>, String> BIOMES = Map.of(f_46428_, "plains", f_46429_, "nether_wastes", f_46430_, "the_end");
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final StructureManager structureManager = new StructureManager(this);
    private final ServerChunkCache chunkSource;
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(server, dimension, false);
        this.chunkSource = new ServerChunkCache(this, new ChunkGenerator(new BiomeSource(
                m_9598_().m_175515_(Registries.BIOME).m_246971_(ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation(BIOMES.get(dimension)))))));
    }

    @Override
    public ServerLevel m_6018_() {
        return this;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public StructureManager m_215010_() {
        return structureManager;
    }

    public StructureTemplateManager m_215082_() {
        return templates;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public void m_8615_(long time) {
        this.dayTime = time;
    }

    public Iterable<Entity> m_8583_() {
        return List.copyOf(entities);
    }

    public List<ServerPlayer> m_6907_() {
        return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    public Entity m_8791_(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.m_20148_().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    // Particles only feed the screen: the count of players they would reach is all that comes back.
    public int m_8767_(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_6907_().size();
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        super.m_7967_(entity);
        if (entity instanceof ServerPlayer) {
            List.copyOf(entities).forEach(this::track);
        } else {
            track(entity);
        }
        return true;
    }

    // A player sees an entity within its type's tracking range, in chunks, on either side; the entity is told when a
    // player starts and stops seeing it.
    private void track(Entity entity) {
        Set<ServerPlayer> seen = seenBy.computeIfAbsent(entity, e -> new HashSet<>());
        double range = entity.m_6095_().m_20681_() * 16.0D;
        for (ServerPlayer player : m_6907_()) {
            // The test is a square on x and z with no limit from view distance, unlike Minecraft,
            // which uses a horizontal circle capped by the server's view distance.
            boolean sees = player != entity && Math.abs(player.m_20185_() - entity.m_20185_()) <= range && Math.abs(player.m_20189_() - entity.m_20189_()) <= range;
            if (sees && seen.add(player)) {
                entity.m_6457_(player);
            } else if (!sees && seen.remove(player)) {
                entity.m_6452_(player);
            }
        }
    }

    @Override
    public void removeEntity(Entity entity) {
        if (entities.contains(entity)) {
            super.removeEntity(entity);
            seenBy.remove(entity).forEach(entity::m_6452_);
            seenBy.forEach((other, seen) -> {
                if (entity instanceof ServerPlayer player && seen.remove(player)) {
                    other.m_6452_(player);
                }
            });
            MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
        }
    }

    public void tick() {
        gameTime++;
        dayTime++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.m_213877_()) {
                entity.f_19797_++;
                entity.m_8119_();
            }
        }
        tickBlockEntities();
        List.copyOf(entities).forEach(this::track);
        NaturalSpawner.tick(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
