/*
 * At the head of initiateCastSpell on every AbstractSpellCastingMob, the first AbstractSpell
 * argument is swapped for whatever DORVANEXNpcSpellRoster.remap returns for that mob and spell, so
 * the rest of the method sees the replacement.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXNpcSpellRoster;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;

import net.minecraft.world.entity.PathfinderMob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = AbstractSpellCastingMob.class, remap = false)
public abstract class AbstractSpellCastingMobMixin {

    /**
     * Remaps mob spell casts before Iron's Spellbooks executes them.
     */
    @ModifyVariable(method = "initiateCastSpell", at = @At("HEAD"), argsOnly = true, ordinal = 0, remap = false)
    private AbstractSpell dorvanex$replaceDirectMobCast(AbstractSpell spell) {
        // The cast through Object is needed because the mixin class is not a subtype of the mob,
        // and it throws if the mob is not a PathfinderMob.
        return DORVANEXNpcSpellRoster.remap((PathfinderMob) (Object) this, spell);
    }
}
