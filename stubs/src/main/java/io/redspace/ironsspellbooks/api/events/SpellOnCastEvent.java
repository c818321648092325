// Stand-in for Iron's SpellOnCastEvent: posted when a spell is cast.
package io.redspace.ironsspellbooks.api.events;

import io.redspace.ironsspellbooks.api.spells.CastSource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class SpellOnCastEvent extends LivingEvent {
    private final String spellId;
    private final int spellLevel;
    private final CastSource castSource;

    public SpellOnCastEvent(LivingEntity caster, String spellId, int spellLevel, CastSource castSource) {
        super(caster);
        this.spellId = spellId;
        this.spellLevel = spellLevel;
        this.castSource = castSource;
    }

    public String getSpellId() {
        return spellId;
    }

    public int getSpellLevel() {
        return spellLevel;
    }

    public CastSource getCastSource() {
        return castSource;
    }
}
