/*
 * Replaces eldritch blast with a single-target beam. A cast first registers a recast entry for the
 * spell if none exists, then raycasts up to RANGE, stopping at blocks. On the server it draws a
 * green particle line from just ahead of the caster's eyes to the hit point. If the ray hit a
 * living entity other than the caster, it deals damage through a custom damage source:
 * Float.MAX_VALUE when the target's max health is at most INSTANT_KILL_MAX_HEALTH, and BOSS_DAMAGE
 * otherwise.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.damage.DORVANEXDamageTypes;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.spells.eldritch.EldritchBlastSpell;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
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

@Mixin(value = EldritchBlastSpell.class, remap = false)
public abstract class EldritchBlastSpellMixin {
    private static final float RANGE = 34.0F;
    private static final float BOSS_DAMAGE = 100.0F;
    private static final float INSTANT_KILL_MAX_HEALTH = 100.0F;
    /**
     * This is passed as the recast count of the RecastInstance created in onCast.
     */
    private static final int AVADA_CAST_COUNT = 3;
    /**
     * The recast window is 80 ticks, which is 4 seconds at the standard 20 ticks per second.
     */
    private static final int RECAST_WINDOW_TICKS = 80;
    /**
     * The colour is given as RGB floats (mostly green), and 1.25 is the particle scale.
     */
    private static final DustParticleOptions KILLING_GREEN = new DustParticleOptions(new Vector3f(0.18F, 1.0F, 0.08F), 1.25F);

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$avadaTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        // The tooltip text is written by hand and does not read BOSS_DAMAGE or
        // INSTANT_KILL_MAX_HEALTH, so it must be edited when they change.
        cir.setReturnValue(List.of(
                Component.m_237113_("Instant kill: targets with <= 100 max HP"),
                Component.m_237113_("Otherwise: 100 armor-ignoring damage"),
                Component.m_237113_("Ignores Protego")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$avadaKedavra(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        String spellId = "irons_spellbooks:eldritch_blast";
        // A recast entry is added only when none is active for this spell id, so a cast inside an
        // open window does not register a second one.
        if (!magicData.getPlayerRecasts().hasRecastForSpell(spellId)) {
            magicData.getPlayerRecasts().addRecast(
                    new RecastInstance(spellId, spellLevel, AVADA_CAST_COUNT, RECAST_WINDOW_TICKS, castSource, null),
                    magicData
            );
        }

        // The inflation widens entity hit boxes by 0.25 so near misses still count, and block
        // checking makes walls stop the ray.
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(RANGE)
                .checkForBlocks(true)
                .bbInflation(0.25F)
                .build();

        if (!level.f_46443_ && level instanceof ServerLevel server) {
            // The beam starts 0.35 blocks ahead of the eye position along the look direction.
            Vec3 start = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.35D));
            // The end is wherever the ray stopped: the hit entity, a block, or the point at full
            // range.
            Vec3 end = hit.m_82450_();
            spawnGreenJet(server, start, end);

            boolean struckTarget = false;
            // The pattern match needs an entity hit on a living target that is not the caster;
            // anything else leaves struckTarget false.
            if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity target && target != caster) {
                DamageSource source = DORVANEXDamageTypes.avadaKedavra(level, caster);

                // A target with 20 max health takes Float.MAX_VALUE, while one with 300 takes 100.
                if (target.m_21233_() <= INSTANT_KILL_MAX_HEALTH) {
                    target.m_6469_(source, Float.MAX_VALUE);
                } else {
                    target.m_6469_(source, BOSS_DAMAGE);
                }

                server.m_8767_(
                        KILLING_GREEN,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.55D, target.m_20189_(),
                        45,
                        target.m_20205_() * 0.42D, target.m_20206_() * 0.35D, target.m_20205_() * 0.42D,
                        0.06D
                );
                struckTarget = true;
            }

            // When no living target was struck, a smaller 18-particle burst marks the end point.
            if (!struckTarget) {
                server.m_8767_(KILLING_GREEN, end.f_82479_, end.f_82480_, end.f_82481_, 18, 0.16D, 0.16D, 0.16D, 0.04D);
            }
        }

        ci.cancel();
    }

    /**
     * Particles are placed at evenly spaced points from start to end, including both ends; a span
     * under 0.05 draws nothing, which also avoids dividing by a near-zero distance.
     */
    private static void spawnGreenJet(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        double distance = delta.m_82553_();
        if (distance < 0.05D) {
            return;
        }

        Vec3 direction = delta.m_82490_(1.0D / distance);
        // A 10-block beam gives ceil(35) = 35 steps, so 36 points; a 1-block beam gives ceil(3.5)
        // = 4, which is raised to the minimum of 6.
        int steps = Math.max(6, (int) Math.ceil(distance * 3.5D));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = start.m_82549_(direction.m_82490_(distance * i / steps));
            level.m_8767_(
                    KILLING_GREEN,
                    p.f_82479_, p.f_82480_, p.f_82481_,
                    2,
                    0.035D, 0.035D, 0.035D,
                    0.0D
            );
        }
    }
}
