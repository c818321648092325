// Stand-in for Minecraft's RandomState: a level's noise; the host's flat worlds have none to hold.
package net.minecraft.world.level.levelgen;

public class RandomState {
}
