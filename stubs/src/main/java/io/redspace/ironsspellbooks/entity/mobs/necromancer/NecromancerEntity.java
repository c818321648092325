// Stand-in for Iron's NecromancerEntity: its necromancer, a spell-casting mob.
package io.redspace.ironsspellbooks.entity.mobs.necromancer;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class NecromancerEntity extends AbstractSpellCastingMob {
    public NecromancerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
