// Stand-in for Minecraft's BlockPathTypes: the kinds of block a path may cross that dorvanex weighs.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    WATER, LAVA
}
