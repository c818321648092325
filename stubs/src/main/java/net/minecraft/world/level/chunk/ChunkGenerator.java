// Stand-in for Minecraft's ChunkGenerator: the host's flat worlds, their surface at the spawn platform's top, and their biomes.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.biome.BiomeSource;

public class ChunkGenerator {
    private final BiomeSource biomeSource;

    public ChunkGenerator(BiomeSource biomeSource) {
        this.biomeSource = biomeSource;
    }

    public BiomeSource m_62218_() {
        return biomeSource;
    }

    // The first free block above the terrain that generation would lay down.
    public int firstFreeHeight() {
        return 64;
    }
}
