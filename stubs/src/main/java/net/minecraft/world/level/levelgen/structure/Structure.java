// Stand-in for Minecraft's Structure, of the kind the mod's data names (a jigsaw): where a start goes and which biomes it may start in.
package net.minecraft.world.level.levelgen.structure;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Supports only jigsaw structures with a biome tag and an absolute start height; vanilla also
 * accepts biome lists, other height providers and other structure types.
 */
public class Structure {
    private final HolderSet<Biome> biomes;
    private final StructureTemplatePool startPool;
    private final int startHeight;
    private final boolean projectStartToHeightmap;

    public Structure(JsonObject json, Registry<StructureTemplatePool> pools) {
        if (!json.get("type").getAsString().equals("minecraft:jigsaw")) {
            throw new IllegalArgumentException("Unsupported structure type " + json.get("type"));
        }
        String biomeTag = json.get("biomes").getAsString();
        if (!biomeTag.startsWith("#")) {
            throw new IllegalArgumentException("Structure biomes must name a tag: " + biomeTag);
        }
        this.biomes = new HolderSet<>(TagKey.m_203882_(Registries.BIOME, new ResourceLocation(biomeTag.substring(1))));
        this.startPool = pools.m_246971_(ResourceKey.m_135785_(Registries.TEMPLATE_POOL, new ResourceLocation(json.get("start_pool").getAsString()))).m_203334_();
        this.startHeight = json.getAsJsonObject("start_height").get("absolute").getAsInt();
        this.projectStartToHeightmap = json.has("project_start_to_heightmap");
    }

    public HolderSet<Biome> m_226559_() {
        return biomes;
    }

    // The root piece is built at the chunk's corner, then moved so its ground level sits at the start height (over the
    // surface when projected); the start is kept where the biome there fits.
    public Optional<GenerationStub> m_262864_(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        // Builds the root piece alone, with java.util.Random from its own seed mix; vanilla seeds
        // a WorldgenRandom from the level seed and chunk and adds jigsaw pieces up to the
        // structure's size.
        StructurePoolElement element = startPool.randomElement(new Random(context.seed() ^ ((long) chunk.f_45578_ << 32 | chunk.f_45579_ & 0xFFFFFFFFL)));
        BlockPos origin = new BlockPos(chunk.f_45578_ << 4, startHeight, chunk.f_45579_ << 4);
        PoolElementStructurePiece root = new PoolElementStructurePiece(context.structureTemplateManager(), element, origin, 1, Rotation.NONE,
                element.box(context.structureTemplateManager(), origin));
        int y = startHeight + (projectStartToHeightmap ? context.chunkGenerator().firstFreeHeight() : 0);
        root.move(0, y - (root.m_73547_().m_162396_() + root.groundLevelDelta()), 0);
        return context.validBiome().test(context.biomeSource().biome()) ? Optional.of(new GenerationStub(List.of(root))) : Optional.empty();
    }

    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, BiomeSource biomeSource, RandomState randomState,
                                    StructureTemplateManager structureTemplateManager, long seed, ChunkPos chunkPos, LevelHeightAccessor heightAccessor,
                                    Predicate<Holder<Biome>> validBiome) {
    }

    public record GenerationStub(List<PoolElementStructurePiece> pieces) {
    }
}
