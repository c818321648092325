/*
 * Replaces the Raise Hell spell with a long-cast fire cone. Each injection runs at the head of the
 * original method and overrides its cast type, charge time, recast count, sounds, tooltip and
 * cast. On the server, the cast collects living entities in a box around the caster and keeps
 * those within RANGE and inside the cone. It damages and ignites them, pushes them along the cone,
 * then draws particle layers and places fire on the floor ahead. The tooltip and the cast share
 * getDamage and repeat the same burn-time formula, so the two must change together.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.damage.DORVANEXDamageTypes;
import com.dorvanex.protego.entity.DementorEntity;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.fire.RaiseHellSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RaiseHellSpell.class, remap = false)
public abstract class RaiseHellSpellMixin {
    /**
     * Bounds the entity search box, the per-target distance check and the length of the particle
     * cone. The tooltip's "34 blocks" is fixed text and does not follow this value.
     */
    private static final double RANGE = 34.0D;
    private static final double HALF_ANGLE_DEGREES = 38.0D;
    /**
     * Precomputed so the cone test is one dot product of unit vectors. A target counts as inside
     * when that product is at least cos 38° ≈ 0.788. The tooltip's 76° is twice the half angle,
     * written as fixed text.
     */
    private static final double COS_HALF_ANGLE = Math.cos(Math.toRadians(HALF_ANGLE_DEGREES));

    @Inject(method = "getCastType", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$fiendfyreCastType(CallbackInfoReturnable<CastType> cir) {
        // Setting the return value on a cancellable head injection skips the original body
        // entirely.
        cir.setReturnValue(CastType.LONG);
    }

    @Inject(method = "getEffectiveCastTime", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$fiendfyreChargeTime(int spellLevel, LivingEntity caster, CallbackInfoReturnable<Integer> cir) {
        // Fixed charge time, whatever the spell level or caster.
        cir.setReturnValue(30);
    }

    @Inject(method = "getRecastCount", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$fiendfyreNoRecasts(int spellLevel, LivingEntity caster, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(0);
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$fiendfyreStart(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.SCORCH_PREPARE.get()));
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$fiendfyreFinish(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.FIRE_IMPACT.get()));
    }

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$fiendfyreTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<java.util.List<MutableComponent>> cir) {
        float damage = getDamage(spellLevel, caster);
        // Burn time grows 3 per level above 1: level 1 gives 12, level 4 gives 12 + 3*3 = 21, and
        // levels below 1 clamp to 12.
        int fireSeconds = 12 + Math.max(0, spellLevel - 1) * 3;
        cir.setReturnValue(List.of(
                Component.m_237113_("Range: 34 blocks"),
                Component.m_237113_("Cone width: 76°"),
                Component.m_237113_(String.format("Damage: %.1f", damage)),
                Component.m_237113_("Burn duration: " + fireSeconds + "s")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$fiendfyre(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        // All effects are inside this branch, but the cancel at the end runs either way, so the
        // original onCast never runs on either side.
        if (!level.f_46443_ && level instanceof ServerLevel server) {
            Vec3 origin = caster.m_146892_();
            Vec3 look = caster.m_20154_().m_82541_();
            float damage = getDamage(spellLevel, caster);
            int fireSeconds = 12 + Math.max(0, spellLevel - 1) * 3;
            // The caster's box grows by RANGE on every side, so its corners reach beyond RANGE.
            // The distance check below trims the search back to a sphere.
            AABB area = caster.m_20191_().m_82400_(RANGE);

            for (LivingEntity target : server.m_6443_(LivingEntity.class, area, e -> e.m_6084_() && e != caster && !e.m_5833_())) {
                // Aims at the target's mid-height, so tall targets are measured from their middle
                // rather than their feet.
                Vec3 targetPoint = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
                Vec3 toTarget = targetPoint.m_82546_(origin);
                double distance = toTarget.m_82553_();
                // Near-zero distances are skipped because the normalisation below divides by
                // distance.
                if (distance < 0.001D || distance > RANGE) {
                    continue;
                }

                Vec3 direction = toTarget.m_82490_(1.0D / distance);
                // Example: a target 30° off the look line gives 0.866 ≥ 0.788 and is kept, while
                // one at 45° gives 0.707 and is skipped. A kept target must also pass the caster
                // check on the right of the same line.
                if (look.m_82526_(direction) < COS_HALF_ANGLE || !caster.m_142582_(target)) {
                    continue;
                }

                // Dementors take double damage from a separate damage source. Their burn time is
                // fireSeconds scaled by 20, whereas other targets receive the seconds value
                // directly.
                if (target instanceof DementorEntity dementor) {
                    dementor.m_6469_(DORVANEXDamageTypes.fiendfyre(server, caster), damage * 2.0F);
                    dementor.igniteWithFiendfyre(caster, fireSeconds * 20);
                } else {
                    target.m_6469_(((RaiseHellSpell) (Object) this).getDamageSource(caster), damage);
                    target.m_20254_(fireSeconds);
                }
                // The push is 0.65 along the unit direction plus 0.18 upward. It is added to the
                // target's existing velocity instead of replacing it.
                Vec3 shove = direction.m_82490_(0.65D).m_82520_(0.0D, 0.18D, 0.0D);
                target.m_20256_(target.m_20184_().m_82549_(shove));
                target.f_19864_ = true;
            }

            // The visuals and the floor fire run once per cast, whether or not any target was hit.
            spawnFiendfyreCone(server, origin, look, spellLevel);
            igniteConeFloor(server, origin, look);
            server.m_5594_(null, caster.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.35F, 0.65F);
            server.m_5594_(null, caster.m_20183_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 0.75F, 1.35F);
        }
        ci.cancel();
    }

    private float getDamage(int spellLevel, LivingEntity caster) {
        // Level 1 gives 22 and level 3 gives 22 + 12 = 34, before the caster's power multiplier is
        // applied.
        float base = 22.0F + 6.0F * Math.max(0, spellLevel - 1);
        return base * ((RaiseHellSpell) (Object) this).getEntityPowerMultiplier(caster);
    }

    private static void spawnFiendfyreCone(ServerLevel level, Vec3 origin, Vec3 look, int spellLevel) {
        // When the look vector is nearly vertical (|y| > 0.94), crossing it with the vertical axis
        // would give an almost zero vector. The x axis is used instead in that case.
        Vec3 worldUp = Math.abs(look.f_82480_) > 0.94D ? new Vec3(1.0D, 0.0D, 0.0D) : new Vec3(0.0D, 1.0D, 0.0D);
        // right and up form a unit basis perpendicular to look, which spans each particle disc.
        Vec3 right = look.m_82537_(worldUp).m_82541_();
        Vec3 up = right.m_82537_(look).m_82541_();
        double tan = Math.tan(Math.toRadians(HALF_ANGLE_DEGREES));
        int layers = 38;

        for (int layer = 1; layer <= layers; layer++) {
            // Divides RANGE into 38 even slices: layer 1 sits at about 0.89 blocks and layer 38 at
            // the full 34.
            double distance = RANGE * layer / layers;
            // Radius follows the cone edge using tan 38° ≈ 0.781, about 26.6 blocks at the far
            // end. The 0.22 floor keeps the spread non-zero.
            double radius = Math.max(0.22D, distance * tan);
            Vec3 center = origin.m_82549_(look.m_82490_(distance));
            // Projects the disc plane onto each world axis, because the particle call only accepts
            // axis-aligned spreads.
            double xSpread = radius * 0.48D * (Math.abs(right.f_82479_) + Math.abs(up.f_82479_));
            double ySpread = radius * 0.48D * (Math.abs(right.f_82480_) + Math.abs(up.f_82480_));
            double zSpread = radius * 0.48D * (Math.abs(right.f_82481_) + Math.abs(up.f_82481_));

            // Flame count rises with distance: 27 at layer 1 and 138 at layer 38.
            int flameCount = 24 + layer * 3;
            level.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_, center.f_82481_, flameCount, xSpread, ySpread, zSpread, 0.018D);
            level.m_8767_(ParticleTypes.f_123744_, center.f_82479_, center.f_82480_, center.f_82481_, 14 + layer, xSpread * 0.38D, ySpread * 0.38D, zSpread * 0.38D, 0.035D);
            // Even layers add a second particle type. From spell level 3, every third layer adds
            // another.
            if ((layer & 1) == 0) {
                level.m_8767_(ParticleTypes.f_123755_, center.f_82479_, center.f_82480_, center.f_82481_, 5 + layer / 3, xSpread * 0.8D, ySpread * 0.8D, zSpread * 0.8D, 0.012D);
            }
            if (spellLevel >= 3 && layer % 3 == 0) {
                level.m_8767_(ParticleTypes.f_123745_, center.f_82479_, center.f_82480_, center.f_82481_, 4 + layer / 4, xSpread * 0.65D, ySpread * 0.65D, zSpread * 0.65D, 0.018D);
            }
        }
    }

    private static void igniteConeFloor(ServerLevel level, Vec3 origin, Vec3 look) {
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        // When looking almost straight up or down, the flattened vector's squared length is under
        // 0.01. No floor fire is placed in that case.
        if (horizontal.m_82556_() < 0.01D) {
            return;
        }

        horizontal = horizontal.m_82541_();
        // Rotates the horizontal direction by 90° to get the sideways axis for each row.
        Vec3 right = new Vec3(-horizontal.f_82481_, 0.0D, horizontal.f_82479_);

        // Seven rows at 4, 8, … 28 blocks. Each row is 0.42*d wide on each side and sampled every
        // 3.5 blocks: at d = 28 that covers ±11.76.
        for (int d = 4; d <= 28; d += 4) {
            double halfWidth = d * 0.42D;
            for (double side = -halfWidth; side <= halfWidth; side += 3.5D) {
                // A sample is kept only when the drawn value is at most 0.42, so only part of each
                // row can catch fire.
                if (level.f_46441_.m_188501_() > 0.42F) {
                    continue;
                }
                Vec3 sample = origin.m_82549_(horizontal.m_82490_(d)).m_82549_(right.m_82490_(side));
                BlockPos base = BlockPos.m_274561_(sample.f_82479_, floorYBelow(level, sample), sample.f_82481_);
                BlockPos firePos = base.m_7494_();
                // Fire is placed one block above base, and only when base passes the first block
                // test and the spot above passes the second.
                if (level.m_8055_(base).m_60804_(level, base) && level.m_8055_(firePos).m_60795_()) {
                    level.m_46597_(firePos, Blocks.f_50083_.m_49966_());
                }
            }
        }
    }

    private static double floorYBelow(ServerLevel level, Vec3 sample) {
        // Starts at the sample's block, which sits at the caster's eye height because the sample
        // inherits the origin's y.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int) Math.floor(sample.f_82479_), (int) Math.floor(sample.f_82480_), (int) Math.floor(sample.f_82481_));
        // Scans at most 8 blocks down. If none passes, the fallback is one block below the sample,
        // and the placement test can still reject it.
        for (int i = 0; i < 8; i++) {
            if (level.m_8055_(pos).m_60804_(level, pos)) {
                return pos.m_123342_();
            }
            pos.m_122184_(0, -1, 0);
        }
        return sample.f_82480_ - 1.0D;
    }
}
