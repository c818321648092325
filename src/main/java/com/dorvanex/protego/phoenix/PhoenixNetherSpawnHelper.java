/*
 * Decides natural and chunk-generation phoenix spawns for the level that PhoenixBootstrap hands
 * over, and lets every other spawn reason pass. A candidate needs a zero from a bound-60 draw, a
 * block below that passes m_60783_ facing UP, m_76178_() at the position and at the one above, and
 * no PhoenixEntity in a 160 by 96 by 160 box around the block.
 */
package com.dorvanex.protego.phoenix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PhoenixNetherSpawnHelper {
    private PhoenixNetherSpawnHelper() {}

    public static boolean check(ServerLevelAccessor accessor, MobSpawnType reason, BlockPos pos, RandomSource random) {
        if (reason != MobSpawnType.NATURAL && reason != MobSpawnType.CHUNK_GENERATION) {
            return true;
        }
        if (random.m_188503_(60) != 0) {
            return false;
        }

        BlockPos below = pos.m_7495_();
        if (!accessor.m_8055_(below).m_60783_(accessor, below, Direction.UP)) {
            return false;
        }

        if (!accessor.m_6425_(pos).m_76178_() || !accessor.m_6425_(pos.m_7494_()).m_76178_()) {
            return false;
        }

        AABB exclusion = AABB.m_165882_(Vec3.m_82512_(pos), 160.0D, 96.0D, 160.0D);
        return accessor.m_6018_().m_45976_(PhoenixEntity.class, exclusion).isEmpty();
    }
}
