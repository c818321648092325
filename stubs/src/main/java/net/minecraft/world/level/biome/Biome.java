// Stand-in for Minecraft's Biome: a registered biome; the host's flat worlds give it no climate or features.
package net.minecraft.world.level.biome;

public class Biome {
}
