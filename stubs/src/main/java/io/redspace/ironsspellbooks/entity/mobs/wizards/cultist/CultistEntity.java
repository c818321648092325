// Stand-in for Iron's CultistEntity: its cultist, a spell-casting mob.
package io.redspace.ironsspellbooks.entity.mobs.wizards.cultist;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class CultistEntity extends AbstractSpellCastingMob {
    public CultistEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
