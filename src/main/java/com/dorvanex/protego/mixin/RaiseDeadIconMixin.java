/*
 * Swaps the spell icon of the spell whose resource is irons_spellbooks:raise_dead for a texture
 * under the dorvanex namespace.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractSpell.class, remap = false)
public abstract class RaiseDeadIconMixin {
    /**
     * Applies to every AbstractSpell, but only the matching resource gets a new value. For all
     * others setReturnValue is not called, so the original method runs unchanged.
     */
    @Inject(method = "getSpellIconResource", at = @At("HEAD"), cancellable = true)
    private void dorvanex$inferiusIcon(CallbackInfoReturnable<ResourceLocation> returnable) {
        ResourceLocation spellResource = ((AbstractSpell) (Object) this).getSpellResource();
        if (spellResource != null && "irons_spellbooks:raise_dead".equals(spellResource.toString())) {
            returnable.setReturnValue(ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/gui/spell_icons/inferius.png"));
        }
    }
}
