// Stand-in for Iron's AbstractSpellCastingMob: the base of its spell-casting mobs, which cast without mana.
package io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public abstract class AbstractSpellCastingMob extends PathfinderMob {
    private final MagicData magicData = new MagicData(true);

    protected AbstractSpellCastingMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    // Iron's spells by id, for a wizard's spell pools.
    protected static List<AbstractSpell> spells(String... ids) {
        return Arrays.stream(ids).map(id -> SpellRegistry.getSpell(new ResourceLocation("irons_spellbooks", id))).toList();
    }

    public void initiateCastSpell(AbstractSpell spell, int spellLevel) {
        if (spell != SpellRegistry.none()) {
            // Casts at once, with no cast time or animation, unlike Iron's mobs, which start a
            // cast and finish it over its cast time.
            spell.castSpell(m_9236_(), spellLevel, this, CastSource.MOB, magicData, true);
        }
    }
}
