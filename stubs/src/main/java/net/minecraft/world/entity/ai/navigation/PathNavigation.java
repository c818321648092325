// Stand-in for Minecraft's PathNavigation: heads straight for a place or an entity, with no path finding.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    private Vec3 target;
    private Entity targetEntity;
    private double speed;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
    }

    /**
     * Always returns true here; Minecraft's returns false when it finds no path to the target.
     */
    public boolean m_5624_(Entity entity, double speed) {
        this.targetEntity = entity;
        this.target = null;
        this.speed = speed;
        return true;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        return true;
    }

    public void m_26573_() {
        target = null;
        targetEntity = null;
    }

    public boolean m_26571_() {
        return target == null && targetEntity == null;
    }

    public boolean m_26572_() {
        return !m_26571_();
    }

    public void m_7638_() {
        if (targetEntity != null && !targetEntity.m_6084_()) {
            m_26573_();
        }
        if (m_26571_()) {
            return;
        }
        Vec3 goal = targetEntity != null ? targetEntity.m_20182_() : target;
        double dx = goal.f_82479_ - f_26494_.m_20185_();
        double dz = goal.f_82481_ - f_26494_.m_20189_();
        double reach = Math.max(0.5D, f_26494_.m_20205_());
        if (dx * dx + dz * dz < reach * reach && Math.abs(goal.f_82480_ - f_26494_.m_20186_()) < 2.0D) {
            m_26573_();
            return;
        }
        f_26494_.m_21566_().m_6849_(goal.f_82479_, goal.f_82480_, goal.f_82481_, speed);
    }
}
