// Stand-in for Iron's FireBossEntity: its fire boss, a spell-casting mob.
package io.redspace.ironsspellbooks.entity.mobs.wizards.fire_boss;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class FireBossEntity extends AbstractSpellCastingMob {
    public FireBossEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
