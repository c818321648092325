/*
 * Makes the living-entity renderer's check (m_194453_) return true for entities that carry the
 * LevicorpusManager marker effect, so hung targets are drawn upside down. All other entities fall
 * through to the original check.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.event.LevicorpusManager;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = LivingEntityRenderer.class, remap = false)
public abstract class LivingEntityRendererMixin {

    // A marker effect at amplifier 31 flags the entity to be rendered upside down.
    @Inject(method = "m_194453_", at = @At("HEAD"), cancellable = true, remap = false)
    private static void dorvanex$levicorpusUpsideDown(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        // The effect lookup returns null when the effect is absent. A matching effect with any
        // other amplifier, such as one applied normally, is ignored, so only the manager's marker
        // triggers the flip.
        MobEffectInstance marker = entity.m_21124_(MobEffects.f_19591_);
        if (marker != null && marker.m_19564_() == LevicorpusManager.MARKER_AMPLIFIER) {
            cir.setReturnValue(true);
        }
    }
}
