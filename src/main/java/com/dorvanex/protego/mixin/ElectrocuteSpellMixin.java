/*
 * Turns electrocute into a call to CrucioManager.castCrucio, replacing the spell's start and
 * finish sounds and its tooltip. The tooltip lines are fixed text and are not read from whatever
 * CrucioManager applies, so the two must be kept in step by hand. Every handler cancels the
 * original method.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.event.CrucioManager;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.lightning.ElectrocuteSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ElectrocuteSpell.class, remap = false)
public abstract class ElectrocuteSpellMixin {
    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$crucioStartSound(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        // A filled Optional replaces the spell's start sound with the library's registered
        // dark-magic buff sound.
        cir.setReturnValue(Optional.of(SoundRegistry.DARK_MAGIC_BUFF_03_CUSTOM_1.get()));
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$crucioFinishSound(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        // The finish sound is swapped for the dark spell sound in the same way.
        cir.setReturnValue(Optional.of(SoundRegistry.DARK_SPELL_02.get()));
    }

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$crucioTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // Both spellLevel and caster are ignored, so every level shows the same four lines.
        cir.setReturnValue(List.of(
                Component.m_237113_("Curse: Wither III"),
                Component.m_237113_("Duration: 20s"),
                Component.m_237113_("Range: 28 blocks"),
                Component.m_237113_("Ignores Protego")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$runCrucioInsteadOfElectrocute(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        // CrucioManager is called only on a server-side level; on the client nothing happens apart
        // from the cancel below.
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            CrucioManager.castCrucio(serverLevel, caster);
        }
        // The cancel runs on both sides, so electrocute's own onCast never runs.
        ci.cancel();
    }
}
