// Stand-in for Minecraft's Direction: the block faces dorvanex asks about.
package net.minecraft.core;

public enum Direction {
    UP
}
