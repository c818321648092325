// Stand-in for Iron's PlayerRecasts: a caster's open recasts, each ending when its casts are used up or its time runs out; the spell's cooldown starts then.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class PlayerRecasts {
    private final Map<String, RecastInstance> recasts = new HashMap<>();

    public boolean hasRecastForSpell(AbstractSpell spell) {
        return hasRecastForSpell(spell.getSpellId());
    }

    public boolean hasRecastForSpell(String spellId) {
        return recasts.containsKey(spellId);
    }

    public void addRecast(RecastInstance recast, MagicData magicData) {
        recasts.put(recast.spellId, recast);
    }

    // A cast of the spell while its recast is open uses one of the recasts; the last one ends it.
    public void useRecast(AbstractSpell spell, LivingEntity caster, MagicData magicData) {
        RecastInstance recast = recasts.get(spell.getSpellId());
        if (--recast.remainingRecasts <= 0) {
            end(recast, caster, magicData);
        }
    }

    public void tick(LivingEntity caster, MagicData magicData) {
        for (RecastInstance recast : List.copyOf(recasts.values())) {
            if (--recast.ticksToLive <= 0) {
                end(recast, caster, magicData);
            }
        }
    }

    private void end(RecastInstance recast, LivingEntity caster, MagicData magicData) {
        recasts.remove(recast.spellId);
        AbstractSpell spell = SpellRegistry.getSpell(new ResourceLocation(recast.spellId));
        magicData.addCooldown(spell, spell.getSpellCooldown());
        spell.onRecastFinished(caster, recast);
    }
}
