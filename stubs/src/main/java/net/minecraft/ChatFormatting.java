// Stand-in for Minecraft's ChatFormatting: the text colours dorvanex uses.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN, DARK_AQUA, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, RED
}
