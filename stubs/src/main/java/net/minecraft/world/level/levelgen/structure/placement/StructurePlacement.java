// Stand-in for Minecraft's StructurePlacement: which chunks may start a structure, and where /locate points for one.
package net.minecraft.world.level.levelgen.structure.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public abstract class StructurePlacement {
    public abstract boolean m_255071_(ChunkGeneratorStructureState state, int chunkX, int chunkZ);

    public BlockPos m_227039_(ChunkPos chunk) {
        return new BlockPos((chunk.f_45578_ << 4) + 8, 0, (chunk.f_45579_ << 4) + 8);
    }
}
