// Stand-in for Iron's SpellDamageSource: magic damage that remembers its spell, its death message and the hurt cooldown it leaves.
package io.redspace.ironsspellbooks.damage;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;

public class SpellDamageSource extends DamageSource {
    private final AbstractSpell spell;
    private int iFrames = 20;

    private SpellDamageSource(Entity directEntity, Entity causingEntity, AbstractSpell spell) {
        super(causingEntity.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.MAGIC), directEntity, causingEntity);
        this.spell = spell;
    }

    public static SpellDamageSource source(Entity directEntity, Entity causingEntity, AbstractSpell spell) {
        return new SpellDamageSource(directEntity, causingEntity, spell);
    }

    public AbstractSpell spell() {
        return spell;
    }

    // The death message is the spell's own: death.attack.<its death message id>.
    @Override
    public String m_19385_() {
        return spell.getDeathMessageId();
    }

    public SpellDamageSource indirect() {
        return this;
    }

    public SpellDamageSource setIFrames(int iFrames) {
        this.iFrames = iFrames;
        return this;
    }

    public int getIFrames() {
        return iFrames;
    }
}
