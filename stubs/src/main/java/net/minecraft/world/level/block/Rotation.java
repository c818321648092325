// Stand-in for Minecraft's Rotation: a piece's turn; the host places every piece unturned.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE
}
