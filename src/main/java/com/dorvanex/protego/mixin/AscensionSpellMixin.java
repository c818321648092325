/*
 * Replaces AscensionSpell's tooltip and cast with a launch that does no damage. The cast gives the
 * caster ASCENSION for 4 × 20, plays a sound where f_46443_ is false, and builds an impulse from
 * the caster's m_20154_ vector with its Y part dropped. It records that impulse in magicData as
 * ImpulseCastData, adds it to the caster's motion, and then cancels the parent.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.capabilities.magic.ImpulseCastData;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.lightning.AscensionSpell;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AscensionSpell.class, remap = false)
public abstract class AscensionSpellMixin {

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$ascendioTooltip(int spellLevel, LivingEntity caster,
                                        CallbackInfoReturnable<List<MutableComponent>> cir) {
        cir.setReturnValue(List.of(
                Component.m_237113_("Launch: Strong upward impulse"),
                Component.m_237113_("Weightlessness: 4.0s"),
                Component.m_237113_("Lightning damage: None")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$ascendio(Level level, int spellLevel, LivingEntity caster, CastSource castSource,
                            MagicData magicData, CallbackInfo ci) {
        // The effect is applied before the side check, so it is added on both sides.
        caster.m_7292_(new MobEffectInstance(MobEffectRegistry.ASCENSION.get(),
                4 * 20, 0, false, false, true));

        if (!level.f_46443_) {
            level.m_5594_(null, caster.m_20183_(),
                    SoundRegistry.LIGHTNING_WOOSH_01.get(), SoundSource.PLAYERS,
                    0.85f, 1.35f);
        }

        Vec3 horizontal = caster.m_20154_().m_82542_(1, 0, 1);
        // m_82541_ is applied only when m_82556_ is above 0.0001, so a near-zero horizontal vector
        // is kept as it is.
        if (horizontal.m_82556_() > 0.0001) {
            horizontal = horizontal.m_82541_();
        }
        Vec3 impulse = horizontal.m_82520_(0, 5, 0).m_82490_(0.125);
        // The same impulse is stored in magicData and added to motion, so the recorded data
        // matches what the caster received.
        magicData.setAdditionalCastData(new ImpulseCastData(
                (float) impulse.f_82479_, (float) impulse.f_82480_, (float) impulse.f_82481_, true));
        caster.m_20256_(caster.m_20184_().m_82549_(impulse));
        caster.f_19812_ = true;
        ci.cancel();
    }
}
