// Stand-in for Minecraft's LevelAccessor: block, fluid, light and sea level reads a spawn rule makes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface LevelAccessor {
    BlockState m_8055_(BlockPos pos);

    FluidState m_6425_(BlockPos pos);

    int m_45524_(BlockPos pos, int skyDarken);

    int m_5736_();
}
