package com.dorvanex.protego.event;

import com.dorvanex.protego.entity.ProtegoBubbleEntity;

import io.redspace.ironsspellbooks.api.util.RaycastBuilder;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Applies a channelled curse along the caster's line of sight. Each call to castCrucio raycasts up
 * to 28 blocks and, on every second caster tick, draws a red particle thread to whatever the ray
 * hit. When the hit is a living entity other than the caster, it also gives that entity a mob
 * effect and a burst of red dust. Nothing is stored between calls; all timing comes from the
 * caster's tick counter.
 */
public final class CrucioManager {
    private static final float RANGE = 28.0F;
    /**
     * 400 ticks, or 20 seconds, at amplifier 2.
     */
    private static final int WITHER_DURATION = 20 * 20;
    private static final int WITHER_AMPLIFIER = 2;
    private static final int PARTICLE_INTERVAL = 2;
    private static final DustParticleOptions CURSE_RED = new DustParticleOptions(new Vector3f(0.72F, 0.02F, 0.03F), 1.05F);
    private static final DustParticleOptions PAIN_RED = new DustParticleOptions(new Vector3f(1.0F, 0.09F, 0.06F), 0.9F);

    private CrucioManager() {}

    public static void castCrucio(ServerLevel level, LivingEntity caster) {
        if (!caster.m_6084_()) {
            return;
        }

        // Blocks stop the ray and Protego bubbles are filtered out so that it passes through them;
        // entity boxes are widened by 0.28, so entities just off the line still count as hits.
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(RANGE)
                .checkForBlocks(true)
                .bbInflation(0.28F)
                .filter(entity -> !(entity instanceof ProtegoBubbleEntity))
                .build();

        // The thread starts 0.35 blocks ahead of the eye position along the look direction.
        Vec3 start = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.35D));
        Vec3 end = hit.m_82450_();
        if (caster.f_19797_ % PARTICLE_INTERVAL == 0) {
            spawnCurseThread(level, start, end);
        }

        // A block hit, a miss, the caster itself or a dead entity ends the call after the thread
        // has been drawn.
        if (!(hit instanceof EntityHitResult entityHit) || !(entityHit.m_82443_() instanceof LivingEntity target)
                || target == caster || !target.m_6084_()) {
            return;
        }

        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, WITHER_DURATION, WITHER_AMPLIFIER, false, true, true));
        if (caster.f_19797_ % PARTICLE_INTERVAL == 0) {
            level.m_8767_(PAIN_RED,
                    target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.55D,
                    target.m_20189_(),
                    18,
                    Math.max(0.16D, target.m_20205_() * 0.36D),
                    Math.max(0.25D, target.m_20206_() * 0.34D),
                    Math.max(0.16D, target.m_20205_() * 0.36D),
                    0.035D);
        }
    }

    private static void spawnCurseThread(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        double distance = delta.m_82553_();
        // Too short to draw; this check also avoids dividing by a near-zero distance below.
        if (distance < 0.05D) {
            return;
        }

        Vec3 direction = delta.m_82490_(1.0D / distance);
        // About 1.7 particles per block with at least 4 steps: 10 blocks gives ceil(17) = 17 steps
        // and 18 particles, while 1 block gives max(4, 2) = 4 steps and 5 particles.
        int steps = Math.max(4, (int) Math.ceil(distance * 1.7D));
        for (int i = 0; i <= steps; i++) {
            double d = distance * i / steps;
            Vec3 p = start.m_82549_(direction.m_82490_(d));
            level.m_8767_(CURSE_RED, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.018D, 0.018D, 0.018D, 0.0D);
        }
    }
}
