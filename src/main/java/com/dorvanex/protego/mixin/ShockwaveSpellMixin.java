/*
 * Replaces the Shockwave spell with a targeted explosion. The start sound is swapped, the finish
 * sound is removed, and the tooltip reports figures derived from powerFor. The cast traces a
 * 34-block ray that stops at blocks and explodes just short of the hit point. Both the tooltip and
 * the cast read power from powerFor, so the displayed power always matches the one used.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.lightning.ShockwaveSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ShockwaveSpell.class, remap = false)
public abstract class ShockwaveSpellMixin {
    /**
     * Adds 0.35 per level above 1: level 1 gives 8.0, level 5 gives 9.4, and levels below 1 clamp
     * to 8.0.
     */
    private static float powerFor(int spellLevel) {
        return 8.0F + 0.35F * Math.max(0, spellLevel - 1);
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$bombardaMaximaStartSound(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.FIRE_BOMB_CHARGE.get()));
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$bombardaMaximaNoLightningFinish(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.empty());
    }

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$bombardaMaximaTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        float power = powerFor(spellLevel);
        // Tooltip estimates computed from power alone. At power 8 they read radius 16.0 and max
        // raw damage 113.0 (56.5 hearts).
        float radius = power * 2.0F;
        float maxRawDamage = 14.0F * power + 1.0F;
        cir.setReturnValue(List.of(
                Component.m_237113_(String.format("Explosion power: %.2f", power)),
                Component.m_237113_(String.format("Blast radius: %.1f blocks", radius)),
                Component.m_237113_(String.format("Max raw damage: %.1f (%.1f hearts)", maxRawDamage, maxRawDamage / 2.0F))
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$bombardaMaxima(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        // The ray is traced on both sides, but only the server creates the explosion.
        HitResult hit = RaycastBuilder.begin(level, caster).range(34.0F).checkForBlocks(true).build();
        Vec3 look = caster.m_20154_().m_82541_();
        // Pulls the impact point 0.35 blocks back along the look direction, so the blast sits on
        // the caster's side of the surface that was hit.
        Vec3 impact = hit.m_82450_().m_82546_(look.m_82490_(0.35D));
        float power = powerFor(spellLevel);

        if (!level.f_46443_) {
            level.m_255391_(caster, impact.f_82479_, impact.f_82480_, impact.f_82481_, power, false, Level.ExplosionInteraction.TNT);
        }
        // Cancels on both sides, so the original shockwave never runs.
        ci.cancel();
    }
}
