// Stand-in for Minecraft's PoolElementStructurePiece: a pool element placed in the world, its box, its save and its chunk-by-chunk placement.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class PoolElementStructurePiece {
    private final StructurePoolElement element;
    private BlockPos position;
    private final int groundLevelDelta;
    private final Rotation rotation;
    private final BoundingBox box;

    public PoolElementStructurePiece(StructureTemplateManager templates, StructurePoolElement element, BlockPos position, int groundLevelDelta,
                                     Rotation rotation, BoundingBox box) {
        this.element = element;
        this.position = position;
        this.groundLevelDelta = groundLevelDelta;
        this.rotation = rotation;
        this.box = box;
    }

    // A saved piece: its box is the element's template at the saved position again.
    public PoolElementStructurePiece(StructurePieceSerializationContext context, CompoundTag tag) {
        this.element = new StructurePoolElement(new ResourceLocation(tag.m_128461_("pool_element")));
        this.position = new BlockPos(tag.m_128451_("PosX"), tag.m_128451_("PosY"), tag.m_128451_("PosZ"));
        this.groundLevelDelta = tag.m_128451_("ground_level_delta");
        this.rotation = Rotation.valueOf(tag.m_128461_("rotation"));
        this.box = element.box(context.structureTemplateManager(), position);
    }

    /**
     * Writes no box, depth or junctions; vanilla also saves the bounding box and junction list, so
     * a box grown by encapsulation is not kept across a reload here.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("pool_element", element.location().toString());
        tag.m_128405_("PosX", position.m_123341_());
        tag.m_128405_("PosY", position.m_123342_());
        tag.m_128405_("PosZ", position.m_123343_());
        tag.m_128405_("ground_level_delta", groundLevelDelta);
        tag.m_128359_("rotation", rotation.name());
        return tag;
    }

    public StructurePoolElement m_209918_() {
        return element;
    }

    public BoundingBox m_73547_() {
        return box;
    }

    public int groundLevelDelta() {
        return groundLevelDelta;
    }

    public void move(int dx, int dy, int dz) {
        position = new BlockPos(position.m_123341_() + dx, position.m_123342_() + dy, position.m_123343_() + dz);
        box.move(dx, dy, dz);
    }

    // The template's own blocks would go here; the host's templates are blank placeholders with none to place.
    public void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
                          BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
    }
}
