// Stand-in for Minecraft's WorldGenLevel: the level that structure pieces write their blocks into.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface WorldGenLevel extends ServerLevelAccessor, LevelHeightAccessor {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
