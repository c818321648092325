/*
 * Looks up DORVANEXSpellText for a custom name each time any spell's display name is requested,
 * before the spell's own method runs.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXSpellText;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces a spell's display name whenever a custom name is defined for it.
 */
@Mixin(value = AbstractSpell.class, remap = false)
public abstract class NewSpellDisplayNameMixin {

    @Inject(method = "getDisplayName", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$forceAllDorvanexSpellNames(Player player, CallbackInfoReturnable<MutableComponent> cir) {
        // The mixin class is not itself the spell type, so it casts through Object to reach the
        // target instance.
        AbstractSpell self = (AbstractSpell) (Object) this;
        String name = DORVANEXSpellText.name(self);
        // A null name means no custom name, and the original method runs; otherwise the name is
        // returned as plain literal text, regardless of the player argument.
        if (name != null) {
            cir.setReturnValue(Component.m_237113_(name));
        }
    }
}
