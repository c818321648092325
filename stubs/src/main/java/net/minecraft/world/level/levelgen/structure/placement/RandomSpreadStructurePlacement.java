// Stand-in for Minecraft's RandomSpreadStructurePlacement: one chunk in each square cell of spacing chunks, drawn from the seed and salt.
package net.minecraft.world.level.levelgen.structure.placement;

import com.google.gson.JsonObject;

import java.util.Random;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final int salt;

    public RandomSpreadStructurePlacement(JsonObject json) {
        if (!json.get("type").getAsString().equals("minecraft:random_spread")) {
            throw new IllegalArgumentException("Unsupported structure placement " + json.get("type"));
        }
        this.spacing = json.get("spacing").getAsInt();
        this.separation = json.get("separation").getAsInt();
        this.salt = json.get("salt").getAsInt();
    }

    public int m_205003_() {
        return spacing;
    }

    // The cell's corner plus an offset below spacing - separation, so the chunks of neighbouring cells stay at least
    // separation apart.
    public ChunkPos m_227008_(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing);
        int cellZ = Math.floorDiv(chunkZ, spacing);
        Random random = new Random(seed ^ cellX * 0x9E3779B97F4A7C15L ^ cellZ * 0xC2B2AE3D27D4EB4FL ^ salt);
        return new ChunkPos(cellX * spacing + random.nextInt(spacing - separation), cellZ * spacing + random.nextInt(spacing - separation));
    }

    @Override
    public boolean m_255071_(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        return m_227008_(state.m_254887_(), chunkX, chunkZ).equals(new ChunkPos(chunkX, chunkZ));
    }
}
