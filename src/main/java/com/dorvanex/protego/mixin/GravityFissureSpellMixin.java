/*
 * Replaces the Gravity Fissure spell's tooltip, cast sounds and cast behaviour with a hanging
 * effect. Every injection runs at the head of its target method and either sets its own return
 * value or cancels, so the spell's original code for these four methods does not run. On cast, a
 * ray of up to 24 blocks finds a block or entity, and a gold dotted line is drawn from the caster
 * to the hit point. A living target other than the caster is then passed to LevicorpusManager.hang
 * for a duration that grows with spell level.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.event.LevicorpusManager;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.ender.GravityFissureSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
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

@Mixin(value = GravityFissureSpell.class, remap = false)
public abstract class GravityFissureSpellMixin {

    /**
     * Ray length in blocks; the tooltip text hard-codes the same 24, so changing one does not
     * update the other.
     */
    private static final float RANGE = 24.0F;
    /**
     * Gold dust colour as RGB fractions in 0..1 with particle scale 0.95, shared by the thread and
     * the burst around the target.
     */
    private static final DustParticleOptions LEVICORPUS_GOLD = new DustParticleOptions(new Vector3f(1.0F, 0.78F, 0.18F), 0.95F);

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$levicorpusTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // The hang time shown, 5 + spellLevel seconds, must match the tick count computed in the
        // cast handler; for example, level 3 shows 8s and hangs for 160 ticks.
        cir.setReturnValue(List.of(
                Component.m_237113_("Range: 24 blocks"),
                Component.m_237113_("Hang duration: " + (5 + spellLevel) + "s"),
                Component.m_237113_("Effect: Hoists victim upside down by the ankles")
        ));
    }

    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$levicorpusStart(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.TELEKINESIS_CAST.get()));
    }

    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$levicorpusFinish(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        cir.setReturnValue(Optional.of(SoundRegistry.FORCE_IMPACT.get()));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$levicorpus(Level level, int spellLevel, LivingEntity caster, CastSource castSource,
                                   MagicData magicData, CallbackInfo ci) {
        // The ray is cast before the side check but used only on the server; blocks stop it, and
        // entity boxes are inflated by 0.25 so near misses still connect.
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(RANGE)
                .checkForBlocks(true)
                .bbInflation(0.25F)
                .build();

        // Particles and the hang are applied only on the server side.
        if (!level.f_46443_ && level instanceof ServerLevel server) {
            Vec3 start = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.35D));
            // The ray's hit location is the thread's end point whether a block or an entity was
            // struck.
            Vec3 end = hit.m_82450_();
            spawnThread(server, start, end);

            // Only a living entity that is not the caster is hung; a block hit or a non-living
            // entity only gets the thread.
            if (hit instanceof EntityHitResult entityHit
                    && entityHit.m_82443_() instanceof LivingEntity target
                    && target != caster) {
                // Seconds are converted to ticks at 20 per second: level 1 gives 6 s, or 120
                // ticks.
                int duration = (5 + spellLevel) * 20;
                LevicorpusManager.hang(target, duration);
                // A burst of 34 particles is centred at 55% of the target's height, with its
                // spread scaled to the target's width and height so larger mobs get a wider cloud.
                server.m_8767_(LEVICORPUS_GOLD,
                        target.m_20185_(),
                        target.m_20186_() + target.m_20206_() * 0.55D,
                        target.m_20189_(),
                        34,
                        target.m_20205_() * 0.4D,
                        target.m_20206_() * 0.5D,
                        target.m_20205_() * 0.4D,
                        0.025D);
            }
        }

        // The cast is cancelled on both sides, so the original Gravity Fissure cast never runs.
        ci.cancel();
    }

    /**
     * Draws evenly spaced dust points from start to end, including both endpoints.
     */
    private static void spawnThread(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        double distance = delta.m_82553_();
        // Skips near-zero lengths, which would otherwise divide by zero when the direction is
        // normalized.
        if (distance < 0.05D) return;

        Vec3 direction = delta.m_82490_(1.0D / distance);
        // Uses about 2.6 points per block with a floor of 6 steps; a 10-block ray gives 26 steps,
        // which is 27 particles.
        int steps = Math.max(6, (int) Math.ceil(distance * 2.6D));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = start.m_82549_(direction.m_82490_(distance * i / steps));
            level.m_8767_(LEVICORPUS_GOLD, p.f_82479_, p.f_82480_, p.f_82481_,
                    1, 0.018D, 0.018D, 0.018D, 0.0D);
        }
    }
}
