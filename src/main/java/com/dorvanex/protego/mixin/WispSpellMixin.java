/*
 * Reworks the wisp spell into a personal light. The spell can always be cast, uses fixed holy
 * start and finish sounds, and shows a static tooltip. On the server each cast removes the
 * caster's existing WispLightEntity instances and spawns one new one, so recasting refreshes the
 * light rather than stacking it. The original onCast is always cancelled.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.entity.WispLightEntity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.holy.WispSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = WispSpell.class, remap = false)
public abstract class WispSpellMixin {
    @Inject(method = "checkPreCastConditions", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$wispNeedsNoTarget(Level level, int spellLevel, LivingEntity caster, MagicData magicData, CallbackInfoReturnable<Boolean> cir) {
        // Always true, so the cast never needs a target, unlike the original targeting wisp.
        cir.setReturnValue(true);
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$lumosStartSound(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.HOLY_CAST.get()));
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$lumosFinishSound(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundEvents.f_144243_));
    }

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$lumosTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // The text is fixed. Nothing here depends on spellLevel or the caster, so it must be kept
        // in step with WispLightEntity by hand.
        cir.setReturnValue(List.of(
                Component.m_237113_("Damage: None"),
                Component.m_237113_("Light level: 15"),
                Component.m_237113_("Duration: 5:00"),
                Component.m_237113_("Recast: Refresh light")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$portableWisp(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        // Only a ServerLevel removes or spawns lights. Elsewhere the hook just cancels.
        if (level instanceof ServerLevel server) {
            // Remove the caster's existing lights before spawning a new one
            for (Entity entity : server.m_8583_()) {
                // Ownership is matched on the caster's m_20148_ value, so other casters' lights
                // are left alone.
                if (entity instanceof WispLightEntity wisp && wisp.isOwnedBy(caster.m_20148_())) {
                    wisp.m_146870_();
                }
            }

            server.m_7967_(new WispLightEntity(server, caster));
        }
        // Cancelled on every side, so the original wisp cast never runs.
        ci.cancel();
    }
}
