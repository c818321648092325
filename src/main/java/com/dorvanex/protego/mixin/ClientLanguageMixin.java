/*
 * Lets DORVANEXSpellText override client translations. When it returns non-null text for a key,
 * the lookup returns that text instead of the language entry or the fallback. The existence check
 * also reports that key as present, keeping both calls consistent. Keys it returns null for fall
 * through to normal handling.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXSpellText;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.resources.language.ClientLanguage", remap = false)
public abstract class ClientLanguageMixin {

    // Overrides translation lookups with the mod's forced spell text when available.
    @Inject(method = "m_118919_", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$forceSpellText(String key, String fallback, CallbackInfoReturnable<String> cir) {
        String forced = DORVANEXSpellText.translation(key);
        if (forced != null) {
            cir.setReturnValue(forced);
        }
    }

    @Inject(method = "m_6722_", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$forceSpellTextExists(String key, CallbackInfoReturnable<Boolean> cir) {
        if (DORVANEXSpellText.translation(key) != null) {
            cir.setReturnValue(true);
        }
    }
}
