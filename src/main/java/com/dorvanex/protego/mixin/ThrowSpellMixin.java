/*
 * Replaces ThrowSpell's tooltip and cast with a 32-block beam. A block-checking raycast from the
 * caster gives the hit. An entity hit, off the f_46443_ side, is damaged by 2 + spell power *
 * 1.25, the same formula the tooltip shows, and a living target that accepts the damage is also
 * pushed. On a ServerLevel, particles are spawned along the segment from the caster to the hit
 * location. The sound plays and the original onCast is cancelled on every path.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.spells.evocation.ThrowSpell;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ThrowSpell.class, remap = false)
public abstract class ThrowSpellMixin {
    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$flipendoTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // The double cast lets the mixin call ThrowSpell methods on the instance it is merged
        // into.
        ThrowSpell self = (ThrowSpell) (Object) this;
        // Matches the damage in onCast. A spell power of 4 gives 2 + 5 = 7.0.
        float damage = 2.0F + self.getSpellPower(spellLevel, caster) * 1.25F;
        cir.setReturnValue(List.of(
                Component.m_237113_(String.format("Damage: %.1f", damage)),
                Component.m_237113_("Knockback: Strong"),
                Component.m_237113_("Range: 32 blocks")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$flipendo(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        ThrowSpell self = (ThrowSpell) (Object) this;
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(32.0F)
                .checkForBlocks(true)
                .build();
        Vec3 start = caster.m_146892_();
        Vec3 end = hit.m_82450_();
        Vec3 direction = end.m_82546_(start);
        // Clamping to 0.001 avoids dividing by zero when the hit location coincides with the start
        // point.
        double length = Math.max(0.001D, direction.m_82553_());
        Vec3 normalized = direction.m_82490_(1.0D / length);

        if (!level.f_46443_ && hit instanceof EntityHitResult entityHit) {
            Entity target = entityHit.m_82443_();
            float damage = 2.0F + self.getSpellPower(spellLevel, caster) * 1.25F;
            // The push is applied only when m_6469_ returns true and the target is a LivingEntity.
            // Non-living targets take damage only.
            if (target.m_6469_(self.getDamageSource(caster), damage) && target instanceof LivingEntity living) {
                Vec3 push = living.m_20182_().m_82546_(caster.m_20182_());
                // If the two positions nearly coincide, the caster's m_20154_ vector is used
                // instead, so normalize never gets a near-zero vector.
                if (push.m_82556_() < 0.001D) {
                    push = caster.m_20154_();
                }
                // At level 3 the horizontal scale is 1.15 + 0.42 = 1.57 and the lift is 0.22 +
                // 0.09 = 0.31. The push is added to the existing motion, not put in its place.
                push = push.m_82541_().m_82490_(1.15D + 0.14D * spellLevel).m_82520_(0.0D, 0.22D + 0.03D * spellLevel, 0.0D);
                living.m_20256_(living.m_20184_().m_82549_(push));
                living.f_19864_ = true;
            }
        }

        if (level instanceof ServerLevel server) {
            // Two particles per block, clamped to 8–48. A 10-block beam gives 20 steps, a 2-block
            // beam 8, and a 32-block beam 48 instead of 64. The loop is inclusive, so both ends
            // get a particle.
            int steps = Math.max(8, Math.min(48, (int) Math.ceil(length * 2.0D)));
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps;
                Vec3 p = start.m_82549_(normalized.m_82490_(length * t));
                server.m_8767_(ParticleTypes.f_123810_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.025D, 0.025D, 0.025D, 0.0D);
                // Secondary particle on every fourth step of the beam
                if ((i & 3) == 0) {
                    server.m_8767_(ParticleTypes.f_175830_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.05D, 0.05D, 0.05D, 0.01D);
                }
            }
        }

        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12314_, SoundSource.PLAYERS, 0.85f, 1.45f);
        // Cancelled on every path, so the original cast logic never runs, even on a miss.
        ci.cancel();
    }
}
