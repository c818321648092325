// Stand-in for Iron's DeadKingBoss: its undead king boss, a spell-casting mob that fights with its wizard's spell pools.
package io.redspace.ironsspellbooks.entity.mobs.dead_king_boss;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;
import io.redspace.ironsspellbooks.entity.mobs.goals.WizardAttackGoal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class DeadKingBoss extends AbstractSpellCastingMob {
    public DeadKingBoss(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        // No target goals here, unlike Iron's boss, so it never picks targets itself.
        f_21345_.m_25352_(2, new WizardAttackGoal(this, 20, 40).setSpells(spells("wither_skull", "fang_strike", "blight", "ray_of_siphoning", "poison_arrow", "acid_orb", "blaze_storm"), spells("fang_ward"), spells("blood_step"), spells("raise_dead", "sacrifice", "summon_vex")));
    }
}
