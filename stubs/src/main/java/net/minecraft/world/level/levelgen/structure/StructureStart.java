// Stand-in for Minecraft's StructureStart: a structure begun in a chunk with its pieces, placed chunk by chunk, saved and loaded.
package net.minecraft.world.level.levelgen.structure;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class StructureStart {
    private final Holder<Structure> structure;
    private final ChunkPos chunk;
    private final List<PoolElementStructurePiece> pieces;

    public StructureStart(Holder<Structure> structure, ChunkPos chunk, List<PoolElementStructurePiece> pieces) {
        this.structure = structure;
        this.chunk = chunk;
        this.pieces = pieces;
    }

    public Holder<Structure> structure() {
        return structure;
    }

    public List<PoolElementStructurePiece> pieces() {
        return pieces;
    }

    // Each piece whose box meets the chunk places its part of the chunk.
    public void placeInChunk(WorldGenLevel level, StructureManager structures, ChunkGenerator generator, BoundingBox chunkBox, ChunkPos chunkPos) {
        // An empty piece list throws here, unlike the game's StructureStart, which places nothing
        // then; this stub also draws a fresh random source instead of taking one from its caller,
        // and runs no after-place step once the pieces are placed.
        BlockPos pivot = pieces.get(0).m_73547_().m_162394_();
        for (PoolElementStructurePiece piece : pieces) {
            if (piece.m_73547_().intersects(chunkBox)) {
                piece.m_213694_(level, structures, generator, RandomSource.m_216327_(), chunkBox, chunkPos, pivot);
            }
        }
    }

    /**
     * No references count is written, unlike the game's save, which stores it beside the id, chunk
     * and children.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", structure.m_203543_().orElseThrow().m_135782_().toString());
        tag.m_128405_("ChunkX", chunk.f_45578_);
        tag.m_128405_("ChunkZ", chunk.f_45579_);
        ListTag children = new ListTag();
        pieces.forEach(piece -> children.add(piece.save()));
        tag.m_128365_("Children", children);
        return tag;
    }

    /**
     * An id of INVALID gets no special case here, unlike the game's loader, which gives back its
     * invalid start for it.
     */
    public static StructureStart load(StructurePieceSerializationContext context, CompoundTag tag) {
        Holder<Structure> structure = context.registryAccess().m_175515_(Registries.f_256944_)
                .m_246971_(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation(tag.m_128461_("id"))));
        List<PoolElementStructurePiece> pieces = new ArrayList<>();
        for (Tag child : (ListTag) tag.m_128423_("Children")) {
            pieces.add(new PoolElementStructurePiece(context, (CompoundTag) child));
        }
        return new StructureStart(structure, new ChunkPos(tag.m_128451_("ChunkX"), tag.m_128451_("ChunkZ")), pieces);
    }
}
