// Stand-in for Iron's SpellOnCastEvent: posted when a spell is cast.
package io.redspace.ironsspellbooks.api.events;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

public class SpellOnCastEvent extends LivingEvent {
    private final String spellId;

    public SpellOnCastEvent(LivingEntity caster, String spellId) {
        super(caster);
        this.spellId = spellId;
    }

    public String getSpellId() {
        return spellId;
    }
}
