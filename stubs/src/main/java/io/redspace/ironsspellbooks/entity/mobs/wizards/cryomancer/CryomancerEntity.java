// Stand-in for Iron's CryomancerEntity: its cryomancer, a spell-casting mob that fights with its wizard's spell pools.
package io.redspace.ironsspellbooks.entity.mobs.wizards.cryomancer;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class CryomancerEntity extends AbstractSpellCastingMob {
    public CryomancerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        // No target goals here, unlike Iron's cryomancer, so it never picks targets itself.
        f_21345_.m_25352_(2, new WizardAttackGoal(this, 20, 40).setSpells(spells("icicle", "cone_of_cold", "ray_of_frost"), spells("ice_block"), spells("frost_step"), spells("summon_polar_bear")));
    }
}
