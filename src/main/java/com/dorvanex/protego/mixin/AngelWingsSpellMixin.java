/*
 * Replaces AngelWingsSpell's tooltip and cast. The cast raycasts 20 blocks and targets the first
 * living entity hit other than the caster, or else the caster. On the server it applies f_19591_
 * for a time that grows with spell level and f_19597_ for 60 at amplifier 1. It also damps the
 * motion of a falling target and shows particles and a sound there.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.holy.AngelWingsSpell;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AngelWingsSpell.class, remap = false)
public abstract class AngelWingsSpellMixin {

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$arrestoTooltip(int spellLevel, LivingEntity caster,
                                       CallbackInfoReturnable<List<MutableComponent>> cir) {
        // The seconds shown follow 8 + 2 × spellLevel, the same formula onCast multiplies by 20:
        // level 3 shows 14s and gives a duration of 280.
        cir.setReturnValue(List.of(
                Component.m_237113_("Range: 20 blocks"),
                Component.m_237113_("Slow fall: " + (8 + spellLevel * 2) + "s"),
                Component.m_237113_("Stops downward momentum")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$arrestoMomentum(Level level, int spellLevel, LivingEntity caster,
                                        CastSource castSource, MagicData magicData,
                                        CallbackInfo ci) {
        // Raycast up to 20 blocks; fall back to self if no other living entity is hit.
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(20f)
                .checkForBlocks(true)
                .bbInflation(0.3f)
                .build();
        LivingEntity target = caster;
        // A hit on the caster itself, on a block, or on a non-living entity leaves the target as
        // the caster.
        if (hit instanceof EntityHitResult entityHit
                && entityHit.m_82443_() instanceof LivingEntity living
                && living != caster) {
            target = living;
        }

        if (!level.f_46443_ && level instanceof ServerLevel server) {
            int duration = (8 + spellLevel * 2) * 20;
            target.m_7292_(new MobEffectInstance(MobEffects.f_19591_, duration, 0, false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1, false, true, true));

            // Only a target with negative f_82480_ is changed: the vertical part becomes 0 and
            // each horizontal part keeps 45%, so an x of 1.0 becomes 0.45. A rising target keeps
            // its motion.
            if (target.m_20184_().f_82480_ < 0) {
                target.m_20334_(target.m_20184_().f_82479_ * 0.45,
                        0.0, target.m_20184_().f_82481_ * 0.45);
            }
            // The fall so far is forgotten, and the changed motion is marked to be sent on.
            target.f_19789_ = 0.0f;
            target.f_19864_ = true;

            // The burst sits at m_20186_ plus 45% of m_20206_, and its spread scales with m_20205_
            // and m_20206_, so larger targets get a wider burst.
            server.m_8767_(ParticleTypes.f_123796_,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.45, target.m_20189_(),
                    24, target.m_20205_() * 0.40, target.m_20206_() * 0.35, target.m_20205_() * 0.40, 0.025);
            server.m_5594_(null, target.m_20183_(),
                    SoundRegistry.MAGIC_SPELL_REVERSE_3.get(), SoundSource.PLAYERS,
                    0.9f, 1.2f);
        }
        // Cancelled on both sides so the parent onCast never runs.
        ci.cancel();
    }
}
