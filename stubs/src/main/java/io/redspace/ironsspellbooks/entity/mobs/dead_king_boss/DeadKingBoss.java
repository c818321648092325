// Stand-in for Iron's DeadKingBoss: its undead king boss, a spell-casting mob.
package io.redspace.ironsspellbooks.entity.mobs.dead_king_boss;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class DeadKingBoss extends AbstractSpellCastingMob {
    public DeadKingBoss(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
