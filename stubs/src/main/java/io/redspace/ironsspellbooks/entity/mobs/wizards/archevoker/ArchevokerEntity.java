// Stand-in for Iron's ArchevokerEntity: its archevoker, a spell-casting mob.
package io.redspace.ironsspellbooks.entity.mobs.wizards.archevoker;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class ArchevokerEntity extends AbstractSpellCastingMob {
    public ArchevokerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
