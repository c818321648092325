// Stand-in for Minecraft's LevelHeightAccessor: the bottom of a level's build range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int m_141937_();
}
