// Stand-in for Minecraft's StructureManager: the structure starts of each chunk the level has looked at, as its chunks keep them.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureCheckResult;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public class StructureManager {
    private final ServerLevel level;
    private final Map<ChunkPos, List<StructureStart>> starts = new HashMap<>();

    public StructureManager(ServerLevel level) {
        this.level = level;
    }

    // The chunk generator finds a chunk's starts the first time the chunk is looked at.
    public List<StructureStart> startsAt(ChunkPos chunk) {
        return starts.computeIfAbsent(chunk, c -> level.m_7726_().createStructures(c));
    }

    public StructureCheckResult m_220473_(ChunkPos chunk, Structure structure, boolean skipKnownStructures) {
        List<StructureStart> known = starts.get(chunk);
        if (known == null) {
            return StructureCheckResult.CHUNK_LOAD_NEEDED;
        }
        return known.stream().anyMatch(start -> start.structure().m_203334_() == structure)
                ? StructureCheckResult.START_PRESENT : StructureCheckResult.START_NOT_PRESENT;
    }

    // A world reload: each start is saved as its chunk keeps it, then read back.
    public void reload() {
        StructurePieceSerializationContext context = new StructurePieceSerializationContext(level.m_9598_(), level.m_215082_());
        starts.replaceAll((chunk, known) -> known.stream().map(start -> StructureStart.load(context, start.save())).toList());
    }
}
