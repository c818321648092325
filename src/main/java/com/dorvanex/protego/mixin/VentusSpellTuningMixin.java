/*
 * Tunes one spell from a hook on the AbstractSpell base class, so every spell goes through these
 * head injections, at mixin priority 700. Only the spell whose resource string is
 * irons_spellbooks:earthquake gets new values. For every other spell no return value is set, and
 * the original method runs unchanged.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractSpell.class, priority = 700, remap = false)
public abstract class VentusSpellTuningMixin {
    // Ventus is the earthquake spell under another name
    private boolean dorvanex$isVentus() {
        AbstractSpell self = (AbstractSpell) (Object) this;
        // The null check keeps spells without a resource out of the match. The comparison uses the
        // resource's string form.
        return self.getSpellResource() != null
                && "irons_spellbooks:earthquake".equals(self.getSpellResource().toString());
    }

    @Inject(method = "getCastTime", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$ventusCastTime(int spellLevel, CallbackInfoReturnable<Integer> cir) {
        if (dorvanex$isVentus()) {
            // Fixed at 10 for every level. spellLevel is ignored.
            cir.setReturnValue(10);
        }
    }

    @Inject(method = "getDeathMessageId", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$ventusDeathMessage(CallbackInfoReturnable<String> cir) {
        if (dorvanex$isVentus()) {
            // Replaces the death message id with "ventus" for this spell only.
            cir.setReturnValue("ventus");
        }
    }
}
