/*
 * Replaces the Scapegoat spell's tooltip and cast. The cast traces a 24-block ray that stops at
 * blocks and draws a green dust line from just in front of the caster's eyes to the hit point. If
 * the ray hit a Mob other than the caster, that Mob is handed to ImperioManager.control. The
 * tooltip lines are fixed text and are not derived from RANGE.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.event.ImperioManager;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.spells.evocation.ScapegoatSpell;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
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

@Mixin(value = ScapegoatSpell.class, remap = false)
public abstract class ScapegoatSpellMixin {
    private static final float RANGE = 24.0F;
    /**
     * Dust colour as RGB components in the 0–1 range, with particle scale 0.9.
     */
    private static final DustParticleOptions IMPERIO_GREEN = new DustParticleOptions(new Vector3f(0.50F, 0.95F, 0.18F), 0.9F);

    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$imperioTooltip(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        cir.setReturnValue(List.of(
                Component.m_237113_("Range: 24 blocks"),
                Component.m_237113_("Control duration: 60s"),
                Component.m_237113_("Ignores Protego")
        ));
    }

    @Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$imperio(Level level, int spellLevel, LivingEntity caster, CastSource castSource, MagicData magicData, CallbackInfo ci) {
        // The ray is traced on both sides, but its result is used only inside the server branch
        // below.
        HitResult hit = RaycastBuilder.begin(level, caster)
                .range(RANGE)
                .checkForBlocks(true)
                .bbInflation(0.25F)
                .build();

        if (!level.f_46443_ && level instanceof ServerLevel server) {
            // Starts the jet 0.35 blocks along the look direction so it begins in front of the
            // caster's eyes.
            Vec3 start = caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(0.35D));
            Vec3 end = hit.m_82450_();
            spawnImperioJet(server, start, end);

            // Only Mob instances are passed on, so other living entities are drawn to but never
            // controlled. A miss still draws the jet to the point where the ray stopped.
            if (hit instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof Mob target && target != caster) {
                ImperioManager.control(server, caster, target);
            }
        }

        // Cancels on both sides and on a miss, so the original cast never runs.
        ci.cancel();
    }

    private static void spawnImperioJet(ServerLevel level, Vec3 start, Vec3 end) {
        Vec3 delta = end.m_82546_(start);
        double distance = delta.m_82553_();
        // Segments under 0.05 blocks draw nothing and avoid dividing by a near-zero distance.
        if (distance < 0.05D) {
            return;
        }

        Vec3 direction = delta.m_82490_(1.0D / distance);
        // About 2.5 points per block, with at least 5 steps. A 10-block jet gives 25 steps and 26
        // particles, since both endpoints are drawn.
        int steps = Math.max(5, (int) Math.ceil(distance * 2.5D));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = start.m_82549_(direction.m_82490_(distance * i / steps));
            level.m_8767_(IMPERIO_GREEN, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.018D, 0.018D, 0.018D, 0.0D);
        }
    }
}
