// Stand-in for Iron's PriestEntity: its priest, a spell-casting mob.
package io.redspace.ironsspellbooks.entity.mobs.wizards.priest;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class PriestEntity extends AbstractSpellCastingMob {
    public PriestEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
