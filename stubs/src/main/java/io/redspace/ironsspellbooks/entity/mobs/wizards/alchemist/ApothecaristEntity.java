// Stand-in for Iron's ApothecaristEntity: its apothecarist, a spell-casting mob.
package io.redspace.ironsspellbooks.entity.mobs.wizards.alchemist;

import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class ApothecaristEntity extends AbstractSpellCastingMob {
    public ApothecaristEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
