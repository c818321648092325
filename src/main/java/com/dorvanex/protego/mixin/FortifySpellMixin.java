/*
 * Turns fortify into a repair spell. Its pre-cast step is suppressed and its start sound is
 * replaced. onCast lowers the damage on one held item by a share of its max durability that grows
 * with spell level, trying the main hand first and then the offhand. The tooltip percentage uses
 * the same 18 + 4 per level rule as onCast.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.spells.holy.FortifySpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = FortifySpell.class, remap = false)
public abstract class FortifySpellMixin {
    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$reparoTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // At level 3 this shows 18 + 12 = 30%, which matches 0.18 + 0.12 in onCast.
        int percent = 18 + (spellLevel * 4);
        cir.setReturnValue(List.of(
                Component.m_237113_("Repairs held item: " + percent + "% max durability"),
                Component.m_237113_("Main hand first, then offhand")
        ));
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$reparoSound(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundEvents.f_11671_));
    }

    @Inject(method = "onServerPreCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$removeFortifyPrecast(Level level, int spellLevel, LivingEntity caster, MagicData magicData, CallbackInfo ci) {
        // The pre-cast step is cancelled unconditionally, so none of fortify's own pre-cast logic
        // runs.
        ci.cancel();
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$reparo(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        if (!level.f_46443_ && level instanceof ServerLevel server) {
            ItemStack stack = caster.m_21205_();
            // The offhand is used when the main-hand item cannot take damage or has none to
            // repair.
            if (!stack.m_41763_() || stack.m_41773_() <= 0) {
                stack = caster.m_21206_();
            }

            // This is checked again because the offhand may also be unrepairable; in that case
            // nothing changes and no particles appear.
            if (stack.m_41763_() && stack.m_41773_() > 0) {
                // An item with 250 max durability at level 3 gets round(250 * 0.30) = 75 points
                // back; the outer max ensures at least 1 point for very low durability.
                int amount = Math.max(1, Math.round(stack.m_41776_() * (0.18F + (0.04F * spellLevel))));
                // The result is clamped at 0, so an item with 40 damage and a 75-point repair ends
                // fully repaired, not below zero.
                stack.m_41721_(Math.max(0, stack.m_41773_() - amount));

                server.m_8767_(
                        ParticleTypes.f_123809_,
                        caster.m_20185_(), caster.m_20186_() + caster.m_20206_() * 0.55D, caster.m_20189_(),
                        30,
                        0.45D, 0.55D, 0.45D,
                        0.15D
                );
            }
        }

        // The cancel runs on both sides, so fortify's own onCast never runs.
        ci.cancel();
    }
}
