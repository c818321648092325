// Stand-in for Iron's PlayerRecasts: a caster's open recast windows, one per spell; a window closes when its recasts are used or its time runs out, and the spell's cooldown starts then.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class PlayerRecasts {
    private final Map<String, RecastInstance> recasts = new HashMap<>();

    public boolean hasRecastForSpell(String spellId) {
        return recasts.containsKey(spellId);
    }

    public void addRecast(RecastInstance recast, MagicData magicData) {
        recasts.put(recast.spellId, recast);
    }

    public void decrementRecastCount(String spellId, MagicData magicData) {
        if (--recasts.get(spellId).remainingRecasts <= 0) {
            close(spellId, magicData);
        }
    }

    public void tick(MagicData magicData) {
        for (String spellId : List.copyOf(recasts.keySet())) {
            if (--recasts.get(spellId).ticksToLive <= 0) {
                close(spellId, magicData);
            }
        }
    }

    private void close(String spellId, MagicData magicData) {
        recasts.remove(spellId);
        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(spellId));
        magicData.addCooldown(spell, spell.getSpellCooldown());
    }
}
