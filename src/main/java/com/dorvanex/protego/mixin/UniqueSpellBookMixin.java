/*
 * Post-processes the preset spell list of each UniqueSpellBook, removing the spells that
 * DORVANEXSpellRoster.shouldRemove accepts and keeping the rest in their order.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXSpellRoster;

import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.item.UniqueSpellBook;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = UniqueSpellBook.class, remap = false)
public abstract class UniqueSpellBookMixin {
    /**
     * Runs after getSpells and drops every spell DORVANEXSpellRoster.shouldRemove accepts.
     */
    @Inject(method = "getSpells", at = @At("RETURN"), cancellable = true, remap = false)
    private void dorvanex$filterPresetSpells(CallbackInfoReturnable<List<SpellData>> cir) {
        List<SpellData> spells = cir.getReturnValue();
        // A null or empty list is left as returned by the original method.
        if (spells == null || spells.isEmpty()) {
            return;
        }

        // Null entries are kept rather than passed to getSpell. Stream.toList gives an
        // unmodifiable list.
        cir.setReturnValue(spells.stream()
                .filter(data -> data == null || !DORVANEXSpellRoster.shouldRemove(data.getSpell()))
                .toList());
    }
}
