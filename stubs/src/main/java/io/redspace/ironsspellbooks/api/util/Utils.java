// Stand-in for Iron's Utils: the ray-versus-entity helpers, ground finding and a shared random.
package io.redspace.ironsspellbooks.api.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Utils {
    public static final RandomSource random = RandomSource.m_216327_();

    public static boolean canHitWithRaycast(Entity entity) {
        return entity.m_6087_() && entity.m_6084_();
    }

    public static HitResult checkEntityIntersecting(Entity entity, Vec3 start, Vec3 end, float bbInflation) {
        return entity.m_20191_().m_82400_(bbInflation).m_82371_(start, end)
                .<HitResult>map(hit -> new EntityHitResult(entity, hit))
                .orElseGet(() -> new BlockHitResult(end, true));
    }

    // The point moved up out of solid blocks, or down onto the first solid one, by at most maxSteps blocks.
    public static Vec3 moveToRelativeGroundLevel(Level level, Vec3 start, int maxSteps) {
        BlockPos pos = BlockPos.m_274561_(start.f_82479_, start.f_82480_, start.f_82481_);
        for (int i = 0; i < maxSteps && isSolid(level, pos); i++) {
            pos = pos.m_7494_();
        }
        for (int i = 0; i < maxSteps && !isSolid(level, pos.m_7495_()); i++) {
            pos = pos.m_7495_();
        }
        return new Vec3(start.f_82479_, pos.m_123342_(), start.f_82481_);
    }

    private static boolean isSolid(Level level, BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }
}
