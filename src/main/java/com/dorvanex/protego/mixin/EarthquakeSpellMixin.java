/*
 * Replaces the earthquake spell with a forward gust. On cast, it gathers living, non-friendly
 * entities in a box around the caster and keeps those within RANGE and inside a cone around the
 * look direction. Each kept target that the caster can see and that the damage call succeeds on
 * gets a knockback push. A line of particles is then drawn along the look direction and a sound is
 * played. The tooltip repeats the damage formula from onCast, so the two must change together, and
 * every handler cancels the spell's own method.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXSummonAllies;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.spells.nature.EarthquakeSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EarthquakeSpell.class, remap = false)
public abstract class EarthquakeSpellMixin {
    /**
     * RANGE does four jobs: it is the horizontal half-width of the search box, the maximum target
     * distance, the number of particle rings (cast to int, 14) and the number shown in the
     * tooltip.
     */
    private static final double RANGE = 14.0;
    /**
     * This is the minimum cosine between the unit look vector and the unit direction to a target;
     * 0.48 is a half-angle of about 61 degrees.
     */
    private static final double CONE_COS = 0.48;

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$ventusNoEarthquakeLoop(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        // An empty Optional gives the spell no start sound; the finish handler below does the same
        // for the finish sound.
        cir.setReturnValue(Optional.empty());
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$ventusNoEarthquakeFinish(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.empty());
    }

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$ventusTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        EarthquakeSpell self = (EarthquakeSpell) (Object) this;
        // This must stay equal to the formula in onCast; for example, spell power 10 gives 2.5 +
        // 4.5 = 7.0, shown as "Damage: 7.0".
        float damage = 2.5F + self.getSpellPower(spellLevel, caster) * 0.45F;
        cir.setReturnValue(List.of(
                Component.m_237113_(String.format("Damage: %.1f", damage)),
                Component.m_237113_("Wide cone: " + (int) RANGE + " blocks"),
                Component.m_237113_("Knockback: Very strong")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$ventus(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        EarthquakeSpell self = (EarthquakeSpell) (Object) this;
        // The look vector is normalized so that the dot product in the cone test is a plain
        // cosine; origin and look are also used by the particle pass, so they are computed before
        // the side check.
        Vec3 origin = caster.m_146892_();
        Vec3 look = caster.m_20154_().m_82541_();
        float damage = 2.5F + self.getSpellPower(spellLevel, caster) * 0.45F;

        // Targeting, damage and knockback run only when the level is not client side.
        if (!level.f_46443_) {
            // The box reaches 9.1 blocks vertically, not RANGE, so a target far above or below the
            // caster is never found even when it is within 14 blocks.
            AABB search = caster.m_20191_().m_82377_(RANGE, 9.1, RANGE);
            // The filter drops the caster, entities that are not alive, and anything the allies
            // helper reports as friendly to the caster.
            List<LivingEntity> targets = level.m_6443_(
                    LivingEntity.class,
                    search,
                    candidate -> candidate != caster && candidate.m_6084_() && !DORVANEXSummonAllies.isFriendlyTarget(candidate, caster)
            );

            for (LivingEntity target : targets) {
                // Distance is measured from the caster origin to the centre of the target's
                // bounding box.
                Vec3 toTarget = target.m_20191_().m_82399_().m_82546_(origin);
                double distance = toTarget.m_82553_();
                // A near-zero distance is skipped because the vector is divided by it on the next
                // step; targets past RANGE are skipped because the box corners reach farther than
                // the sphere.
                if (distance < 0.001 || distance > RANGE) {
                    continue;
                }

                Vec3 dir = toTarget.m_82490_(1.0D / distance);
                // A target straight ahead gives 1.0 and is kept; one at 90 degrees gives 0.0,
                // which is below 0.48, so it is skipped.
                if (look.m_82526_(dir) < CONE_COS) {
                    continue;
                }
                // Knockback is applied only when line of sight holds and the damage call reports
                // success, so a target that takes no damage is not pushed.
                if (caster.m_142582_(target) && target.m_6469_(self.getDamageSource(caster), damage)) {
                    double strength = 1.05D + (spellLevel * 0.08D);
                    // At spellLevel 5, strength is 1.05 + 0.40 = 1.45, so push = look*1.45 +
                    // dir*0.35 plus an upward 0.28 + 0.125 = 0.405; this is added to the target's
                    // current motion, not put in its place.
                    Vec3 push = look.m_82490_(strength).m_82549_(dir.m_82490_(0.35D)).m_82520_(0.0D, 0.28D + (spellLevel * 0.025D), 0.0D);
                    target.m_20256_(target.m_20184_().m_82549_(push));
                    target.f_19864_ = true;
                }
            }
        }

        // One particle ring is placed per block along the look ray, from 1 to 14 blocks ahead of
        // the origin.
        if (level instanceof ServerLevel server) {
            for (int ring = 1; ring <= (int) RANGE; ring++) {
                Vec3 center = origin.m_82549_(look.m_82490_(ring));
                // The spread grows linearly with distance, from 0.19 at ring 1 to 1.36 at ring 14,
                // so the cloud widens like the cone.
                double spread = 0.10D + ring * 0.09D;
                server.m_8767_(
                        ParticleTypes.f_123796_,
                        center.f_82479_, center.f_82480_, center.f_82481_,
                        5,
                        spread, spread * 0.55D, spread,
                        0.045D
                );
                // Only even rings get the second particle type, which gives 7 extra bursts over 14
                // rings.
                if ((ring & 1) == 0) {
                    server.m_8767_(
                            ParticleTypes.f_123759_,
                            center.f_82479_, center.f_82480_, center.f_82481_,
                            3,
                            spread * 0.8D, spread * 0.45D, spread * 0.8D,
                            0.08D
                    );
                }
            }
            // A single larger burst of 8 particles is placed 2 blocks ahead of the origin.
            server.m_8767_(
                    ParticleTypes.f_123766_,
                    origin.f_82479_ + look.f_82479_ * 2.0D, origin.f_82480_ + look.f_82480_ * 2.0D, origin.f_82481_ + look.f_82481_ * 2.0D,
                    8,
                    1.0D, 0.6D, 1.0D,
                    0.0D
            );
        }

        // The sound call runs on both sides with a null player, at the caster's block position.
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11893_, SoundSource.PLAYERS, 1.15F, 1.45F);

        // Cancelling here stops the earthquake spell's own onCast from running.
        ci.cancel();
    }
}
