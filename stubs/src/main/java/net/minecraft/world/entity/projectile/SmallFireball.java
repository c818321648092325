// Stand-in for Minecraft's SmallFireball: flies straight from its shooter, and sets alight and hurts the first living entity in its way.
package net.minecraft.world.entity.projectile;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SmallFireball extends Projectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        this(EntityType.f_20527_, level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        m_20256_(new Vec3(dx, dy, dz).m_82541_());
    }

    @Override
    public void m_8119_() {
        Vec3 step = m_20184_();
        Entity owner = m_19749_();
        Entity hit = m_9236_().m_6249_(this, m_20191_().m_82369_(step), e -> e instanceof LivingEntity && e.m_6084_() && e != owner).stream()
                .min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
        if (hit != null) {
            if (!hit.m_5825_()) {
                hit.m_20254_(5);
                hit.m_6469_(m_9236_().m_269111_().fireball(this, owner), 5.0F);
            }
            m_146870_();
            return;
        }
        m_6478_(MoverType.SELF, step);
        BlockPos pos = m_20183_();
        // It burns out on a block, or once it is out of the loaded area.
        if (m_20096_() || !m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos).m_83281_() || f_19797_ > 200) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }
}
