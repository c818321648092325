// Stand-in for Iron's DamageSources: applies damage, leaving a spell's own hurt cooldown behind.
package io.redspace.ironsspellbooks.damage;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    public static boolean applyDamage(Entity target, float amount, DamageSource source) {
        boolean hurt = target.m_6469_(source, amount);
        if (hurt && source instanceof SpellDamageSource spellSource) {
            target.f_19802_ = spellSource.getIFrames();
        }
        return hurt;
    }
}
