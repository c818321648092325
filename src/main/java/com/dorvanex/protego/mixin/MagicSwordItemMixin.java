/*
 * Filters the spells preset on magic sword items after getSpells returns, removing those that
 * DORVANEXSpellRoster.shouldRemove flags.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXSpellRoster;

import io.redspace.ironsspellbooks.api.item.weapons.MagicSwordItem;
import io.redspace.ironsspellbooks.api.spells.SpellData;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MagicSwordItem.class, remap = false)
public abstract class MagicSwordItemMixin {

    @Inject(method = "getSpells", at = @At("RETURN"), cancellable = true, remap = false)
    private void dorvanex$filterPresetSpells(CallbackInfoReturnable<List<SpellData>> cir) {
        List<SpellData> spells = cir.getReturnValue();
        // A null or empty result is passed through unchanged.
        if (spells == null || spells.isEmpty()) return;
        // Null entries are kept so getSpell is never called on null; the replacement list comes
        // from Stream.toList and is unmodifiable.
        cir.setReturnValue(spells.stream()
                .filter(data -> data == null || !DORVANEXSpellRoster.shouldRemove(data.getSpell()))
                .toList());
    }
}
