// Stand-in for Iron's RaycastBuilder: a ray from the caster's eyes that stops at blocks or the nearest entity it meets.
package io.redspace.ironsspellbooks.api.util;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class RaycastBuilder {
    private final Level level;
    private final Entity originEntity;
    private Vec3 start;
    private Vec3 end;
    private float range = 32.0F;
    private boolean checkForBlocks;
    private float bbInflation;
    private Predicate<? super Entity> filter;

    private RaycastBuilder(Level level, Entity originEntity) {
        this.level = level;
        this.originEntity = originEntity;
        this.start = originEntity.m_146892_();
    }

    public static RaycastBuilder begin(Level level, LivingEntity caster) {
        return new RaycastBuilder(level, caster);
    }

    public RaycastBuilder range(float range) {
        this.range = range;
        return this;
    }

    public RaycastBuilder start(Vec3 start) {
        this.start = start;
        return this;
    }

    public RaycastBuilder end(Vec3 end) {
        this.end = end;
        return this;
    }

    public RaycastBuilder checkForBlocks(boolean checkForBlocks) {
        this.checkForBlocks = checkForBlocks;
        return this;
    }

    public RaycastBuilder bbInflation(float bbInflation) {
        this.bbInflation = bbInflation;
        return this;
    }

    public RaycastBuilder filter(Predicate<? super Entity> filter) {
        this.filter = filter;
        return this;
    }

    public HitResult build() {
        if (end == null) {
            end = start.m_82549_(originEntity.m_20154_().m_82490_(range));
        }
        return performRaycast();
    }

    private HitResult performRaycast() {
        HitResult result = new BlockHitResult(end, true);
        if (checkForBlocks) {
            result = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, originEntity));
        }
        Vec3 stop = result.m_82450_();
        double best = stop.m_82557_(start);
        for (Entity entity : level.m_6249_(originEntity, new AABB(start, stop).m_82400_(bbInflation + 1.0D),
                e -> Utils.canHitWithRaycast(e) && (filter == null || filter.test(e)))) {
            HitResult hit = Utils.checkEntityIntersecting(entity, start, stop, bbInflation);
            if (hit.m_6662_() == HitResult.Type.ENTITY && hit.m_82450_().m_82557_(start) <= best) {
                best = hit.m_82450_().m_82557_(start);
                result = hit;
            }
        }
        return result;
    }
}
