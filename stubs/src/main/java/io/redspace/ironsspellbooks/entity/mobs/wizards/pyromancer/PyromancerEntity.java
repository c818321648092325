// Stand-in for Iron's PyromancerEntity: its pyromancer, a spell-casting mob.
package io.redspace.ironsspellbooks.entity.mobs.wizards.pyromancer;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class PyromancerEntity extends AbstractSpellCastingMob {
    public PyromancerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
