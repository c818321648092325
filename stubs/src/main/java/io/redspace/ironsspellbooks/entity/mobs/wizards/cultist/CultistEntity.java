// Stand-in for Iron's CultistEntity: its cultist, a spell-casting mob that fights with its wizard's spell pools.
package io.redspace.ironsspellbooks.entity.mobs.wizards.cultist;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class CultistEntity extends AbstractSpellCastingMob {
    public CultistEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        // No target goals here, unlike Iron's cultist, so it never picks targets itself.
        f_21345_.m_25352_(2, new WizardAttackGoal(this, 20, 40).setSpells(spells("blood_needles", "wither_skull", "devour", "ray_of_siphoning"), spells(), spells("blood_step"), spells()));
    }
}
