/*
 * Turns the telekinesis spell into an instant pull of a creature or dropped item toward the
 * caster. Every hook injects at the head of a spell method, sets its own result or cancels, and so
 * skips the original body. The tooltip and findAccioTarget use the same range formula, 12 blocks
 * plus 2 per level above 1, so the two must change together. checkPreCastConditions and onCast
 * each run their own target search, and onCast does nothing but cancel if its search finds
 * nothing.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.CastType;
import io.redspace.ironsspellbooks.api.spells.SpellAnimations;
import io.redspace.ironsspellbooks.api.util.AnimationHolder;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.spells.eldritch.TelekinesisSpell;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TelekinesisSpell.class, remap = false)
public abstract class TelekinesisSpellMixin {
    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$accioTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // Same formula as in findAccioTarget. Level 1 gives 12.0, level 4 gives 12 + 3 * 2 = 18.0,
        // and levels at or below 1 stay at 12.0.
        double range = 12.0D + Math.max(0, spellLevel - 1) * 2.0D;
        // Setting a return value in a cancellable head hook skips the original getUniqueInfo, so
        // none of its lines are shown.
        cir.setReturnValue(List.of(
                Component.m_237113_(String.format("Range: %.1f blocks", range)),
                Component.m_237113_("Targets: Creatures and dropped items"),
                Component.m_237113_("Effect: Pulls target rapidly to caster")
        ));
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$accioNoEldritchStart(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        // An empty Optional means no start sound is supplied, so only the sound in onCast plays.
        cir.setReturnValue(Optional.empty());
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$accioNoEldritchFinish(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.empty());
    }

    @Inject(method = "getCastType", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$accioCastType(CallbackInfoReturnable<CastType> cir) {
        // Instant type, zero cast time and the instant animation together make the cast resolve
        // without a charge-up.
        cir.setReturnValue(CastType.INSTANT);
    }

    @Inject(method = "getCastTime", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$accioCastTime(int spellLevel, CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(0);
    }

    @Inject(method = "getCastStartAnimation", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$accioAnimation(CallbackInfoReturnable<AnimationHolder> cir) {
        cir.setReturnValue(SpellAnimations.ANIMATION_INSTANT_CAST);
    }

    @Inject(method = "checkPreCastConditions", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$accioCanCast(Level level, int spellLevel, LivingEntity caster, MagicData magicData, CallbackInfoReturnable<Boolean> cir) {
        // Casting is refused unless a target is on the ray right now. onCast searches again, so
        // the two results can differ if the target moves in between.
        cir.setReturnValue(findAccioTarget(level, caster, spellLevel) != null);
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$accio(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        Entity target = findAccioTarget(level, caster, spellLevel);
        // Motion and sound are applied only when level.f_46443_ is false. A null target skips
        // everything here.
        if (target != null && !level.f_46443_) {
            Vec3 destination = caster.m_20182_().m_82520_(0.0D, caster.m_20206_() * 0.55D, 0.0D);
            Vec3 from = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.35D, 0.0D);
            Vec3 delta = destination.m_82546_(from);
            double distance = delta.m_82553_();

            // Targets within 0.2 of the destination are not pushed, which also keeps normalize
            // away from a near-zero delta. The sound still plays.
            if (distance > 0.2D) {
                // Speed grows with level and distance and is capped at 2.35. Level 1 at 10 blocks
                // gives 0.85 + 0 + 0.45 = 1.3. Level 5 at 20 blocks gives 0.85 + 0.48 + 0.9 =
                // 2.23.
                double speed = Math.min(2.35D, 0.85D + 0.12D * Math.max(0, spellLevel - 1) + distance * 0.045D);
                // The pull is passed to m_20256_ on its own, with nothing added to it. The
                // ThrowSpell hook, by contrast, adds its push to m_20184_.
                Vec3 pull = delta.m_82541_().m_82490_(speed);

                if (target instanceof LivingEntity) {
                    // Living targets get an extra 0.12 upward, which items do not.
                    pull = pull.m_82520_(0.0D, 0.12D, 0.0D);
                }

                target.m_20256_(pull);
                target.f_19812_ = true;
                target.f_19789_ = 0.0f;
            }

            level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12516_, SoundSource.PLAYERS, 0.85f, 1.35f);
        }

        // Cancelled on every path, including no target and the f_46443_ side, so the original
        // onCast never runs.
        ci.cancel();
    }

    // Nearest living entity or dropped item along the caster's line of sight, stopping at the first block hit.
    private static Entity findAccioTarget(Level level, LivingEntity caster, int spellLevel) {
        // Must match the tooltip range in dorvanex$accioTooltip.
        double range = 12.0D + Math.max(0, spellLevel - 1) * 2.0D;
        Vec3 start = caster.m_146892_();
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 fullEnd = start.m_82549_(look.m_82490_(range));
        // A block-checking raycast limits the reach, so entities behind the first block hit are
        // not candidates.
        HitResult blockHit = RaycastBuilder.begin(level, caster)
                .range((float) range)
                .checkForBlocks(true)
                .build();
        // On a miss the segment runs to the full range. Otherwise it stops at the block hit
        // location.
        Vec3 end = blockHit.m_6662_() == HitResult.Type.MISS ? fullEnd : blockHit.m_82450_();
        // Squared distances avoid square roots. The 0.25 adds slack: a segment 10 blocks long
        // allows 100.25, about 10.01 blocks.
        double maxDistanceSq = start.m_82557_(end) + 0.25D;
        // A coarse box, the caster's box stretched by the look vector times the range and grown by
        // 1.35, gathers candidates before the exact segment test below.
        AABB search = caster.m_20191_()
                .m_82369_(look.m_82490_(range))
                .m_82400_(1.35D);

        // Candidates must pass m_6084_, fail m_5833_, and be a LivingEntity or an ItemEntity. Each
        // box is grown by 0.35 and clipped against the start–end segment. Entities the segment
        // misses are dropped, and the closest clip point wins. If nothing qualifies, the result is
        // null.
        return level.m_6249_(caster, search, entity -> entity.m_6084_()
                        && !entity.m_5833_()
                        && (entity instanceof LivingEntity || entity instanceof ItemEntity)).stream()
                .map(entity -> Map.entry(entity, entity.m_20191_().m_82400_(0.35D).m_82371_(start, end)))
                .filter(hit -> hit.getValue().isPresent())
                .filter(hit -> start.m_82557_(hit.getValue().get()) <= maxDistanceSq)
                .min(Comparator.comparingDouble(hit -> start.m_82557_(hit.getValue().get())))
                .map(Map.Entry::getKey)
                .orElse(null);
    }
}
