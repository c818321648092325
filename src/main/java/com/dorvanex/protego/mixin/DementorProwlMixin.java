/*
 * Adds idle wandering around a fixed anchor to DementorEntity, run after each m_8119_ call on the
 * server for living entities that pass the m_21525_ check. The anchor is the first position seen
 * and is kept per entity with a retarget countdown in two added fields. No prowl move is chosen
 * while the entity has a living target or any living PatronusEntity is within 30 blocks of its
 * bounds. Otherwise a new destination is picked when the countdown ends, when nothing is moving
 * the entity, or when it is more than 38 blocks from the anchor.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.entity.DementorEntity;
import com.dorvanex.protego.entity.PatronusEntity;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DementorEntity.class, remap = false)
public abstract class DementorProwlMixin {

    @Unique
    private Vec3 dorvanex$prowlAnchor;

    @Unique
    private int dorvanex$prowlRetargetTicks;

    @Inject(method = "m_8119_", at = @At("TAIL"), remap = false)
    private void dorvanex$prowlWhenIdle(CallbackInfo ci) {
        DementorEntity self = (DementorEntity) (Object) this;
        if (self.m_9236_().f_46443_ || self.m_21525_() || !self.m_6084_()) {
            return;
        }

        // First run only: the anchor is fixed where the entity stands then, and a random 0..19
        // first delay staggers entities that start together.
        if (dorvanex$prowlAnchor == null) {
            dorvanex$prowlAnchor = self.m_20182_();
            dorvanex$prowlRetargetTicks = self.m_217043_().m_188503_(20);
        }

        if (self.m_5448_() != null && self.m_5448_().m_6084_()) {
            return;
        }
        if (!self.m_9236_().m_6443_(PatronusEntity.class, self.m_20191_().m_82400_(30.0), e -> e.m_6084_()).isEmpty()) {
            return;
        }

        // Compares squared distance, so 38 blocks becomes 38 * 38 = 1444.
        boolean farFromPost = self.m_20238_(dorvanex$prowlAnchor) > 38.0 * 38.0;
        boolean hasMovement = !self.m_21573_().m_26571_() || self.m_21566_().m_24995_();
        // The countdown only advances on idle ticks, since the earlier returns skip it.
        if (dorvanex$prowlRetargetTicks > 0) {
            dorvanex$prowlRetargetTicks--;
        }
        // Keeps the current move unless the entity is too far, the countdown has run out, or
        // nothing is moving it.
        if (!farFromPost && dorvanex$prowlRetargetTicks > 0 && hasMovement) {
            return;
        }

        // Next retarget in 38 to 85 ticks.
        dorvanex$prowlRetargetTicks = 38 + self.m_217043_().m_188503_(48);
        Vec3 destination;
        // Far away: head back to the anchor with up to ±4 blocks of horizontal and ±2 vertical
        // jitter.
        if (farFromPost) {
            double jitterX = (self.m_217043_().m_188500_() - 0.5) * 8.0;
            double jitterY = (self.m_217043_().m_188500_() - 0.5) * 4.0;
            double jitterZ = (self.m_217043_().m_188500_() - 0.5) * 8.0;
            destination = dorvanex$prowlAnchor.m_82520_(jitterX, jitterY, jitterZ);
        } else {
            // Near: a random point on a ring 8 to 30 blocks from the anchor, within ±4 blocks of
            // its height.
            double angle = self.m_217043_().m_188500_() * Math.PI * 2.0;
            double radius = 8.0 + self.m_217043_().m_188500_() * 22.0;
            double x = dorvanex$prowlAnchor.f_82479_ + Math.cos(angle) * radius;
            double z = dorvanex$prowlAnchor.f_82481_ + Math.sin(angle) * radius;
            double y = dorvanex$prowlAnchor.f_82480_ + (self.m_217043_().m_188500_() - 0.5) * 8.0;
            destination = new Vec3(x, y, z);
        }

        // When the navigation call reports no path, the move control is sent straight toward the
        // point at speed 0.72 instead.
        boolean pathStarted = self.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 0.78);
        if (!pathStarted) {
            self.m_21566_().m_6849_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 0.72);
        }
    }
}
