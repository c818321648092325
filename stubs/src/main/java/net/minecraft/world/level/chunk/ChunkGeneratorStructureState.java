// Stand-in for Minecraft's ChunkGeneratorStructureState: a level's structure sets and its seed.
package net.minecraft.world.level.chunk;

import java.util.Collection;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public class ChunkGeneratorStructureState {
    private final long seed;
    private final Collection<StructureSet> sets;

    public ChunkGeneratorStructureState(long seed, Collection<StructureSet> sets) {
        this.seed = seed;
        this.sets = sets;
    }

    public Collection<StructureSet> sets() {
        return sets;
    }

    public long m_254887_() {
        return seed;
    }

    /**
     * Filters all sets on each call; vanilla returns a list cached per structure.
     */
    public List<StructurePlacement> m_255260_(Holder<Structure> structure) {
        return sets.stream().filter(set -> set.structures().contains(structure)).map(StructureSet::placement).toList();
    }
}
