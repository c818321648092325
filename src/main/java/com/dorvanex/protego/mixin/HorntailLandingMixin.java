/*
 * Makes the Horntail glide down instead of dropping when it is told to stop flying in mid-air. The
 * head injection on setFlyingDragon turns an airborne stop request into a pending glide flag. The
 * tail injection on the AI step then steers and slows the descent each call until the dragon
 * touches the ground or comes within 1.15 blocks of the terrain ahead. Only then does it call
 * setFlyingDragon(false) for real, with the finishing flag raised around that call so the head
 * injection lets it through.
 */
package com.dorvanex.protego.mixin;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.dorvanex.protego.horntail.HungarianHorntailEntity", remap = false)
public abstract class HorntailLandingMixin {

    @Shadow
    public abstract void setFlyingDragon(boolean flying);

    /**
     * True while a deferred landing is in progress; the AI-step hook does nothing while it is
     * false.
     */
    @Unique
    private boolean dorvanex$glideLanding;

    /**
     * A re-entry guard that is true only during this mixin's own setFlyingDragon(false) call.
     */
    @Unique
    private boolean dorvanex$finishingLanding;

    /**
     * Intercepts a request to stop flying while still airborne, keeps the landing state alive,
     * and lets the AI step glide the dragon down.
     */
    @Inject(method = "setFlyingDragon", at = @At("HEAD"), cancellable = true)
    private void dorvanex$delayAirborneGrounding(boolean flying, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // A request to fly again calls off a pending glide landing.
        if (flying) {
            dorvanex$glideLanding = false;
        }
        // Only a stop request made off the ground is deferred; on the ground, or during the
        // finishing call, the original method runs.
        if (!flying && !self.m_20096_() && !dorvanex$finishingLanding) {
            dorvanex$glideLanding = true;
            ci.cancel();
        }
    }

    @Inject(method = "m_8107_", at = @At("TAIL"))
    private void dorvanex$glideDownToGround(CallbackInfo ci) {
        if (!dorvanex$glideLanding) return;

        LivingEntity self = (LivingEntity) (Object) this;
        // On touchdown, the landing completes and the no-gravity state set while gliding is
        // cleared.
        if (self.m_20096_()) {
            dorvanex$glideLanding = false;
            dorvanex$finishingLanding = true;
            setFlyingDragon(false);
            dorvanex$finishingLanding = false;
            self.m_20242_(false);
            return;
        }

        Vec3 motion = self.m_20184_();
        Vec3 horizontal = new Vec3(motion.f_82479_, 0.0D, motion.f_82481_);
        // The heading comes from the current horizontal velocity, falling back to the look
        // direction when the squared speed is below 0.015, and to +Z when that is also near zero
        // so normalizing has a non-zero vector.
        if (horizontal.m_82556_() < 0.015D) {
            Vec3 look = self.m_20154_();
            horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }
        if (horizontal.m_82556_() < 1.0E-3D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        }
        horizontal = horizontal.m_82541_();

        // Terrain height is sampled 8 blocks ahead along the heading, so the dragon levels off
        // before reaching rising ground.
        double aheadX = self.m_20185_() + horizontal.f_82479_ * 8.0D;
        double aheadZ = self.m_20189_() + horizontal.f_82481_ * 8.0D;
        int groundY = self.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.m_14107_(aheadX), Mth.m_14107_(aheadZ));
        double altitude = self.m_20186_() - groundY;

        // Within 1.15 blocks of the ground ahead, the landing finishes early with a slight forward
        // drift and a 0.1 downward speed.
        if (altitude <= 1.15D) {
            dorvanex$glideLanding = false;
            dorvanex$finishingLanding = true;
            setFlyingDragon(false);
            dorvanex$finishingLanding = false;
            self.m_20242_(false);
            self.m_20334_(horizontal.f_82479_ * 0.2D, -0.1D, horizontal.f_82481_ * 0.2D);
            return;
        }

        self.m_20242_(true);
        // Sink speed is 0.075 + 0.016 × altitude, clamped to 0.075..0.30; altitude 10 gives 0.235,
        // and altitude 20 is capped at 0.30.
        double descent = -Mth.m_14008_(0.075D + altitude * 0.016D, 0.075D, 0.30D);
        Vec3 desired = new Vec3(horizontal.f_82479_ * 0.48D, descent, horizontal.f_82481_ * 0.48D);
        // Each tick blends 58% of the old motion with 42% of the target motion, so speed and
        // direction change gradually.
        Vec3 next = motion.m_82490_(0.58D).m_82549_(desired.m_82490_(0.42D));
        self.m_20256_(next);
        // Fall distance is zeroed on every gliding tick so the descent does not build up a fall.
        self.f_19789_ = 0.0F;

        // The target yaw comes from the motion's angle, shifted by 90 degrees; the yaw, body and
        // head then ease toward it by 12%, 10% and 14% per tick.
        float desiredYaw = (float) (Mth.m_14136_(next.f_82481_, next.f_82479_) * (180.0D / Math.PI)) - 90.0F;
        self.m_146922_(Mth.m_14189_(0.12F, self.m_146908_(), desiredYaw));
        self.f_20883_ = Mth.m_14189_(0.10F, self.f_20883_, self.m_146908_());
        self.f_20885_ = Mth.m_14189_(0.14F, self.f_20885_, self.m_146908_());
    }
}
