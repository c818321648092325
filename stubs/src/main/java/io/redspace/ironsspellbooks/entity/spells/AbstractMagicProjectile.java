// Stand-in for Iron's AbstractMagicProjectile: a spell projectile carrying its damage.
package io.redspace.ironsspellbooks.entity.spells;

import io.redspace.ironsspellbooks.api.util.Utils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractMagicProjectile extends Projectile {
    protected float damage;

    protected AbstractMagicProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    // Before this tick's move: the nearest entity on the way, other than the owner, is hit.
    @Override
    public void m_8119_() {
        Vec3 from = m_20191_().m_82399_();
        Vec3 to = from.m_82549_(m_20184_());
        Entity owner = m_19749_();
        EntityHitResult nearest = null;
        for (Entity entity : m_9236_().m_6249_(this, new AABB(from, to).m_82400_(2.0D), e -> e != owner && Utils.canHitWithRaycast(e))) {
            if (Utils.checkEntityIntersecting(entity, from, to, 0.3F) instanceof EntityHitResult hit
                    && (nearest == null || hit.m_82450_().m_82557_(from) < nearest.m_82450_().m_82557_(from))) {
                nearest = hit;
            }
        }
        if (nearest != null) {
            m_5790_(nearest);
            return;
        }
        // Vanilla Projectile's tick applies no motion, so this stub never moves, unlike Iron's
        // projectiles, which fly along their motion.
        super.m_8119_();
    }
}
