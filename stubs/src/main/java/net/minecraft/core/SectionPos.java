// Stand-in for Minecraft's SectionPos: block coordinates to chunk-section coordinates.
package net.minecraft.core;

public class SectionPos {
    public static int m_123171_(int block) {
        return block >> 4;
    }
}
