// Stand-in for Iron's MagicMissileProjectile: a missile flying straight from its caster's eyes that hurts what it hits with magic missile damage.
package io.redspace.ironsspellbooks.entity.spells.magic_missile;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.damage.DamageSources;
import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;
import io.redspace.ironsspellbooks.registries.EntityRegistry;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class MagicMissileProjectile extends AbstractMagicProjectile {
    public MagicMissileProjectile(EntityType<? extends MagicMissileProjectile> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public MagicMissileProjectile(Level level, LivingEntity shooter) {
        this(EntityRegistry.MAGIC_MISSILE_PROJECTILE.get(), level);
        m_5602_(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_146892_().f_82480_ - m_20206_() / 2.0D, shooter.m_20189_());
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        DamageSources.applyDamage(hit.m_82443_(), damage, SpellRegistry.MAGIC_MISSILE_SPELL.get().getDamageSource(this, m_19749_()));
        m_146870_();
    }
}
