/*
 * Replaces a nature spell's behaviour with a single-target confusion effect. The tooltip, the
 * start and finish sounds, the pre-cast check and the cast are all taken over at method head. The
 * pre-cast check and the cast each do the same 24-block raycast with blocks blocking and 0.25
 * hitbox inflation, so a cast needs a living entity other than the caster in line. On the server
 * the target gets two effects, mobs also lose their target and path, and purple dust is drawn as a
 * thread to the target plus a burst around it.
 */
package com.dorvanex.protego.mixin;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.nature.BlightSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = BlightSpell.class, remap = false)
public abstract class BlightSpellMixin {

    /**
     * Shared dust for the thread and the burst; the colour components are 0..1 floats and 0.9 is
     * the particle scale.
     */
    private static final DustParticleOptions CONFUNDO_PURPLE = new DustParticleOptions(
            new Vector3f(0.62F, 0.22F, 0.92F), 0.9F);

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$confundoTooltip(int spellLevel, LivingEntity caster,
                                        CallbackInfoReturnable<List<MutableComponent>> cir) {
        // Confusion seconds use the same formula as the cast; spell level 3 shows 10 + 3*2 = 16s.
        cir.setReturnValue(List.of(
                Component.m_237113_("Range: 24 blocks"),
                Component.m_237113_("Confusion: " + (10 + spellLevel * 2) + "s"),
                Component.m_237113_("Affected mobs forget their target")
        ));
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$confundoStart(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.DARK_MAGIC_BUFF_03_CUSTOM_1.get()));
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$confundoFinish(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.MAGIC_SPELL_REVERSE_3.get()));
    }

    @Inject(method = "checkPreCastConditions", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$confundoNeedsTarget(Level level, int spellLevel,
                                            LivingEntity caster, MagicData magicData,
                                            CallbackInfoReturnable<Boolean> cir) {
        // Must match the raycast in onCast; if the two differ, a cast could be allowed here and
        // then find no target.
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(24.0F)
                .checkForBlocks(true)
                .bbInflation(0.25F)
                .build();
        // A block hit, a miss or a hit on the caster returns false and blocks the cast.
        cir.setReturnValue(hit instanceof EntityHitResult e
                && e.m_82443_() instanceof LivingEntity
                && e.m_82443_() != caster);
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$confundo(Level level, int spellLevel,
                                 LivingEntity caster,
                                 CastSource castSource,
                                 MagicData magicData, CallbackInfo ci) {
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(24.0F)
                .checkForBlocks(true)
                .bbInflation(0.25F)
                .build();

        // Effects apply only on the server side; on the client the raycast result is ignored.
        if (!level.f_46443_
                && level instanceof ServerLevel server
                && hit instanceof EntityHitResult entityHit
                && entityHit.m_82443_() instanceof LivingEntity target
                && target != caster) {
            // Seconds times 20 ticks, so level 3 gives 16s = 320 ticks; both effects use amplifier
            // 0, not ambient, with particles and icon shown.
            int duration = (10 + spellLevel * 2) * 20;
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration, 0, false, true, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration, 0, false, true, true));

            // Only Mob targets have target and navigation state; clearing both and stopping the
            // path ends their pursuit, while other living entities just get the effects.
            if (target instanceof Mob mob) {
                mob.m_6710_(null);
                mob.m_6703_(null);
                mob.m_21573_().m_26573_();
            }

            // The thread starts 0.35 blocks from the caster along the m_20154_ vector, so it
            // begins just ahead of the caster.
            Vec3 start = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.35));
            Vec3 end = target.m_146892_();
            spawnThread(server, start, end);
            // 22 particles centred at 55% of the target's height, with spread scaled to its width
            // and height so larger entities get a wider cloud.
            server.m_8767_(CONFUNDO_PURPLE,
                    target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55, target.m_20189_(),
                    22,
                    target.m_20205_() * 0.35,
                    target.m_20206_() * 0.30,
                    target.m_20205_() * 0.35,
                    0.03);
        }

        // Cancelled on every path, including a miss and the client side, so the spell's own cast
        // code never runs.
        ci.cancel();
    }

    // Draws a line of particles from start to end.
    private static void spawnThread(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        double distance = delta.m_82553_();
        // Guards the division below; points closer than 0.05 blocks draw nothing.
        if (distance < 0.05) {
            return;
        }

        Vec3 direction = delta.m_82490_(1.0 / distance);
        // About two particles per block with at least five steps; the loop is inclusive, so 4.3
        // blocks gives ceil(8.6) = 9 steps and 10 particles, and 1 block gives 5 steps and 6
        // particles.
        int steps = Math.max(5, (int) Math.ceil(distance * 2.0));
        for (int i = 0; i <= steps; i++) {
            // Each point is start plus direction scaled by distance * i / steps, so i = steps
            // lands on end.
            Vec3 p = start.m_82549_(direction.m_82490_(distance * i / steps));
            level.m_8767_(CONFUNDO_PURPLE,
                    p.f_82479_, p.f_82480_, p.f_82481_,
                    1,
                    0.018, 0.018, 0.018,
                    0.0);
        }
    }
}
