// Stand-in for Minecraft's ServerChunkCache: a level's chunk generator, and the building of the structures in the chunks asked for.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ServerChunkCache {
    // The world's seed: fixed, so that every run builds the same world.
    private static final long SEED = 1879531146L;
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final ChunkGeneratorStructureState generatorState;
    private final RandomState randomState = new RandomState();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
        this.generatorState = new ChunkGeneratorStructureState(SEED, ((MappedRegistry<StructureSet>) level.m_9598_().m_175515_(Registries.STRUCTURE_SET)).getValues());
    }

    public ChunkGenerator m_8481_() {
        return generator;
    }

    public ChunkGeneratorStructureState m_255415_() {
        return generatorState;
    }

    public RandomState m_214994_() {
        return randomState;
    }

    // Builds the chunks from (minX, minZ) to (maxX, maxZ): each gets its part of every start within 8 chunks of it.
    public void generate(int minX, int minZ, int maxX, int maxZ) {
        StructureManager structures = level.m_215010_();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                ChunkPos chunk = new ChunkPos(x, z);
                BoundingBox chunkBox = new BoundingBox(x << 4, level.m_141937_(), z << 4, (x << 4) + 15, 319, (z << 4) + 15);
                for (int dx = -8; dx <= 8; dx++) {
                    for (int dz = -8; dz <= 8; dz++) {
                        for (StructureStart start : structures.startsAt(new ChunkPos(x + dx, z + dz))) {
                            start.placeInChunk(level, structures, generator, chunkBox, chunk);
                        }
                    }
                }
            }
        }
    }

    // The starts in a chunk: each structure set whose placement picks the chunk tries its structures in turn.
    public List<StructureStart> createStructures(ChunkPos chunk) {
        List<StructureStart> starts = new ArrayList<>();
        for (StructureSet set : generatorState.sets()) {
            if (!set.placement().m_255071_(generatorState, chunk.f_45578_, chunk.f_45579_)) {
                continue;
            }
            for (Holder<Structure> structure : set.structures()) {
                Optional<Structure.GenerationStub> stub = structure.m_203334_().m_262864_(new Structure.GenerationContext(level.m_9598_(), generator,
                        generator.m_62218_(), randomState, level.m_215082_(), SEED, chunk, level, structure.m_203334_().m_226559_()::m_203333_));
                if (stub.isPresent()) {
                    starts.add(new StructureStart(structure, chunk, stub.get().pieces()));
                    break;
                }
            }
        }
        return starts;
    }
}
