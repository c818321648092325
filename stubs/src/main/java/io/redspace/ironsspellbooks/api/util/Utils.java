// Stand-in for Iron's Utils: the ray-versus-entity helpers.
package io.redspace.ironsspellbooks.api.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Utils {
    public static boolean canHitWithRaycast(Entity entity) {
        return entity.m_6087_() && entity.m_6084_();
    }

    public static HitResult checkEntityIntersecting(Entity entity, Vec3 start, Vec3 end, float bbInflation) {
        return entity.m_20191_().m_82400_(bbInflation).m_82371_(start, end)
                .<HitResult>map(hit -> new EntityHitResult(entity, hit))
                .orElseGet(() -> new BlockHitResult(end, true));
    }
}
