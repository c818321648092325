/*
 * After the spell library's raycast returns, adds a pass that also tests Nundu entities. It
 * searches a box around the ray segment and intersects the ray with each Nundu found, using at
 * least 0.75 inflation. The original result is replaced only when a Nundu hit is strictly closer
 * to the start. The shadowed fields are the builder's own settings, read after its raycast has
 * finished.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.nundu.NunduEntity;

import io.redspace.ironsspellbooks.api.util.RaycastBuilder;
import io.redspace.ironsspellbooks.api.util.Utils;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = RaycastBuilder.class, remap = false)
public abstract class RaycastBuilderMixin {
    @Shadow(remap = false)
    @Final
    private Level level;

    @Shadow(remap = false)
    @Final
    private Entity originEntity;

    @Shadow(remap = false)
    private Vec3 start;

    @Shadow(remap = false)
    private Vec3 end;

    @Shadow(remap = false)
    private float bbInflation;

    @Shadow(remap = false)
    private Predicate<? super Entity> filter;

    @Inject(method = "performRaycast", at = @At("RETURN"), cancellable = true, remap = false)
    private void dorvanex$includeNunduMultipartHitboxes(CallbackInfoReturnable<HitResult> cir) {
        // Without both endpoints and a level, there is no segment to test, so the original result
        // stands.
        if (start == null || end == null || level == null) {
            return;
        }

        // The 16-block growth finds Nundu whose position lies off the ray while part of their body
        // crosses it.
        AABB searchCorridor = new AABB(start, end).m_82400_(16.0D);
        List<NunduEntity> nundus = level.m_6443_(NunduEntity.class, searchCorridor,
                nundu -> nundu != originEntity && nundu.m_6084_() && (filter == null || filter.test(nundu)));
        if (nundus.isEmpty()) {
            return;
        }

        HitResult normalResult = cir.getReturnValue();
        HitResult bestResult = normalResult;
        // Compares squared distances on both sides. A null or missed original counts as infinitely
        // far, so any Nundu hit replaces it.
        double bestDistance = hitDistanceSquared(normalResult, start);

        for (NunduEntity nundu : nundus) {
            HitResult nunduHit = Utils.checkEntityIntersecting(nundu, start, end, Math.max(bbInflation, 0.75F));
            if (nunduHit == null || nunduHit.m_6662_() == HitResult.Type.MISS) {
                continue;
            }

            double distance = nunduHit.m_82450_().m_82557_(start);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestResult = nunduHit;
            }
        }

        // A reference comparison: the return value changes only when a closer Nundu hit was
        // chosen.
        if (bestResult != normalResult) {
            cir.setReturnValue(bestResult);
        }
    }

    private static double hitDistanceSquared(HitResult hit, Vec3 start) {
        return hit == null || hit.m_6662_() == HitResult.Type.MISS
                ? Double.POSITIVE_INFINITY
                : hit.m_82450_().m_82557_(start);
    }
}
