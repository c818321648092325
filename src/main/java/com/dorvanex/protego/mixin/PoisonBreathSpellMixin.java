/*
 * Replaces the Poison Breath spell's tooltip, start and finish sounds and cast logic, cancelling
 * each original method at its head so the library body never runs. The tooltip, the ray and the
 * jet all share RANGE. On the server, onCast raycasts up to 15 blocks, walks a line of points from
 * just in front of the caster to the hit point, spawning particles and removing two block types
 * along the way. If the ray struck a living entity, it then applies m_20095_, raises that entity's
 * m_146888_ counter with a cap, and adds a short effect.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.nature.PoisonBreathSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PoisonBreathSpell.class, remap = false)
public abstract class PoisonBreathSpellMixin {
    /**
     * Shared by the raycast and the tooltip, where the int cast renders it as "15".
     */
    private static final float RANGE = 15.0F;

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$aguamentiTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // Returning at the head replaces the spell's own info list entirely, so none of the
        // original lines are shown.
        cir.setReturnValue(List.of(
                Component.m_237113_("Range: " + (int) RANGE + " blocks"),
                Component.m_237113_("Continuous water jet"),
                Component.m_237113_("Extinguishes fire and rapidly chills targets")
        ));
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$aguamentiStart(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.ICE_CAST.get()));
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$aguamentiFinish(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundEvents.f_11917_));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$aguamenti(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        // Blocks stop the ray, and entity boxes are inflated by 0.35 so a slightly off-centre aim
        // still counts as an entity hit.
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(RANGE)
                .checkForBlocks(true)
                .bbInflation(0.35F)
                .build();

        // The original onCast is cancelled on this path too, so the library's breath never runs on
        // either side.
        if (level.f_46443_ || !(level instanceof ServerLevel server)) {
            ci.cancel();
            return;
        }

        // The jet starts 0.35 out along m_20154_ from the m_146892_ point, and ends at wherever
        // the ray stopped.
        Vec3 start = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.35));
        Vec3 end = hit.m_82450_();
        Vec3 delta = end.m_82546_(start);
        double distance = delta.m_82553_();
        // Skipping near-zero lengths keeps the division on the next line away from tiny or zero
        // divisors.
        if (distance > 0.05) {
            Vec3 dir = delta.m_82490_(1.0 / distance);
            // Points are spaced about 0.4 blocks apart, with at least 5 segments. For example, a
            // 15-block jet gives ceil(37.5) = 38 steps (39 points), while a 1-block jet gives
            // ceil(2.5) = 3, raised to 5.
            int steps = Math.max(5, (int) Math.ceil(distance * 2.5));
            for (int i = 0; i <= steps; i++) {
                Vec3 p = start.m_82549_(dir.m_82490_(distance * i / steps));
                server.m_8767_(ParticleTypes.f_123769_, p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.04, 0.04, 0.04, 0.04);
                // The second particle type appears only on even steps, so it is half as dense as
                // the first.
                if ((i & 1) == 0) {
                    server.m_8767_(ParticleTypes.f_175821_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.03, 0.03, 0.03, 0.01);
                }
                // Block checks also run only on even steps, so roughly every 0.8 blocks along the
                // line. Blocks lying between two sampled points can be missed.
                if ((i & 1) == 0) {
                    BlockPos pos = BlockPos.m_274446_(p);
                    if (server.m_8055_(pos).m_60713_(Blocks.f_50083_) || server.m_8055_(pos).m_60713_(Blocks.f_50084_)) {
                        server.m_7471_(pos, false);
                    }
                }
            }
        }

        // A block hit or a miss leaves only the particle trail; effects apply only when the ray
        // ended on a LivingEntity.
        if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target) {
            target.m_20095_();
            // The counter rises by 5 + (spellLevel - 1) per cast and is capped at 140. For
            // example, at level 3 the rise is 7 per cast, so a target starting at 0 reaches 140
            // after 20 casts.
            target.m_146917_(Math.min(140, target.m_146888_() + 5 + Math.max(0, spellLevel - 1)));
            // Lasts 35 ticks at amplifier 0, with the ambient and visible flags false and the icon
            // flag true.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 35, 0, false, false, true));
            server.m_8767_(ParticleTypes.f_123769_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(), 18, target.m_20205_() * 0.4, target.m_20206_() * 0.35, target.m_20205_() * 0.4, 0.08);
            server.m_8767_(ParticleTypes.f_175821_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(), 12, target.m_20205_() * 0.35, target.m_20206_() * 0.35, target.m_20205_() * 0.35, 0.025);
        }

        // The cancel is reached on every server path, whether or not an entity was hit.
        ci.cancel();
    }
}
