/*
 * Takes over AbyssalShroudSpell with cancelling head injections, so the parent bodies of its
 * tooltip, both cast sounds and onCast never run. The new cast runs on a ServerLevel where
 * f_46443_ is false and discards each WispLightEntity for which isOwnedBy(caster.m_20148_()) is
 * true, with a particle burst at each one. It plays one sound if any wisp was removed. The tooltip
 * is a single fixed line.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.entity.WispLightEntity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.spells.eldritch.AbyssalShroudSpell;

import java.util.List;
import java.util.Optional;
import java.util.stream.StreamSupport;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbyssalShroudSpell.class, remap = false)
public abstract class AbyssalShroudSpellMixin {

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$noxTooltip(int spellLevel, LivingEntity caster,
                                   CallbackInfoReturnable<List<MutableComponent>> cir) {
        // Setting a return value on a cancellable head injection returns it at once, so the
        // parent's list is never built.
        cir.setReturnValue(List.of(Component.m_237113_("Extinguishes your active Lumos")));
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$noxNoAbyssStart(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        // An empty Optional here and in the finish hook means this spell supplies no start or
        // finish sound.
        cir.setReturnValue(Optional.empty());
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$noxNoAbyssFinish(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.empty());
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$nox(Level level, int spellLevel, LivingEntity caster, CastSource castSource,
                          MagicData magicData, CallbackInfo ci) {
        if (!level.f_46443_ && level instanceof ServerLevel server) {
            // The flag makes the sound play once per cast however many wisps go, and not at all
            // when none matched.
            boolean removed = false;
            // Removes every WispLightEntity from m_8583_ whose owner matches the caster's m_20148_
            // value, each with its own particle burst. The loop runs over a copy, since each
            // discard changes the level's entity storage.
            for (Entity entity : StreamSupport.stream(server.m_8583_().spliterator(), false).toList()) {
                if (entity instanceof WispLightEntity wisp && wisp.isOwnedBy(caster.m_20148_())) {
                    server.m_8767_(ParticleTypes.f_123762_,
                            wisp.m_20185_(), wisp.m_20186_(), wisp.m_20189_(),
                            14, 0.18, 0.18, 0.18, 0.015);
                    wisp.m_146870_();
                    removed = true;
                }
            }
            if (removed) {
                server.m_5594_(null, caster.m_20183_(), SoundEvents.f_11937_,
                        SoundSource.PLAYERS, 0.75f, 1.45f);
            }
        }
        // The cancel sits outside the server check, so the parent onCast is skipped on both sides,
        // not only where wisps are removed.
        ci.cancel();
    }
}
