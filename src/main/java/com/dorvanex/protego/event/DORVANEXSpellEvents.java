package com.dorvanex.protego.event;

import io.redspace.ironsspellbooks.damage.SpellDamageSource;
import io.redspace.ironsspellbooks.entity.spells.AbstractMagicProjectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Adds stun effects and a knockback to hits from Iron's Spellbooks' magic missile spell, which
 * this code treats as Stupefy. applyStupefyImpact listens to LivingAttackEvent and skips hits that
 * ProtegoEvents reports a Protego will block. For the rest, it estimates the spell level from the
 * projectile's damage and scales the effect duration, amplifiers and push from that level.
 */
public final class DORVANEXSpellEvents {
    private static final String STUPEFY_ID = "irons_spellbooks:magic_missile";

    private DORVANEXSpellEvents() {
    }

    @SubscribeEvent
    public static void applyStupefyImpact(LivingAttackEvent event) {
        if (!(event.getSource() instanceof SpellDamageSource source) || !isStupefy(source)) {
            return;
        }

        LivingEntity target = event.getEntity();
        if (ProtegoEvents.willProtegoBlock(target, event.getSource())) {
            return;
        }
        // Worked for level 5: duration is 18 + 35 = 53 ticks, the first two effects get amplifier
        // min(9, 2 + 3) = 5, and the third gets min(4, 2) = 2.
        int level = inferStupefyLevel(source);
        int duration = 18 + level * 7;
        int slowAmp = Math.min(9, 2 + (level + 1) / 2);
        int weaknessAmp = Math.min(4, (level - 1) / 2);

        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, slowAmp, false, false, false));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, duration, slowAmp, false, false, false));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, weaknessAmp, false, false, false));

        Entity caster = source.m_7639_();
        if (caster != null) {
            Vec3 away = target.m_20182_().m_82546_(caster.m_20182_());
            // Skipped when target and caster share a position, since a zero vector cannot be
            // normalized; at level 5 the push is 1.1 horizontally and 0.335 upward.
            if (away.m_82556_() > 0.001D) {
                away = away.m_82541_();
                double horizontal = 0.55D + level * 0.11D;
                double vertical = 0.16D + level * 0.035D;
                target.m_20256_(target.m_20184_().m_82520_(away.f_82479_ * horizontal, vertical, away.f_82481_ * horizontal));
                target.f_19864_ = true;
            }
        }
    }

    private static boolean isStupefy(SpellDamageSource source) {
        return source != null
                && source.spell() != null
                && source.spell().getSpellResource() != null
                && STUPEFY_ID.equals(source.spell().getSpellResource().toString());
    }

    private static int inferStupefyLevel(SpellDamageSource source) {
        if (source.m_7640_() instanceof AbstractMagicProjectile projectile) {
            float damage = projectile.getDamage();
            // Inverts a damage curve of 1.0 plus 0.5 per level: damage 3.0 gives round(4) + 1 = 5,
            // and results are clamped to 1..10.
            int level = Math.round((damage - 1.0F) / 0.5F) + 1;
            return Math.max(1, Math.min(10, level));
        }
        // Any other direct source falls back to level 1.
        return 1;
    }
}
