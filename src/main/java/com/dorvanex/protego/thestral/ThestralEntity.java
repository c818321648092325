/*
 * Adds flight to a Horse subclass in two separate ways. Rider flight starts in m_245980_, which
 * sets riderFlying and launches the mount; m_7023_ then steers it each tick until the mount
 * touches ground (m_20096_) or a condition is lost. Riderless flight runs in ShortFlightGoal,
 * which climbs toward a random point and then glides down to a ground point it reads from the
 * heightmap. Both paths set the m_20242_ flag on entry and clear it when they end. Items.f_42583_
 * is the only item used for feeding, tempting and drops, and foals are created from
 * ThestralBootstrap.THESTRAL.
 */
package com.dorvanex.protego.thestral;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class ThestralEntity extends Horse {
    /**
     * Set only in m_245980_ when a Player controls a m_30614_, m_6254_ mount. It is cleared in
     * m_245980_ otherwise, and in m_7023_ on ground contact or when any steering condition fails;
     * isActivelyFlying reads it.
     */
    private boolean riderFlying;

    public ThestralEntity(EntityType<? extends Horse> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createThestralAttributes() {
        // Starts from the AbstractHorse.m_30627_ builder and overrides five attribute values on
        // top of it.
        return AbstractHorse.m_30627_()
                .m_22268_(Attributes.f_22276_, 34.0D)
                .m_22268_(Attributes.f_22279_, 0.245D)
                .m_22268_(Attributes.f_22288_, 0.82D)
                .m_22268_(Attributes.f_22280_, 0.5D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    public static boolean checkSpawnRules(EntityType<ThestralEntity> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Both checks must pass; the second needs pos.m_123342_() above level.m_5736_() minus 8,
        // so with m_5736_ at 63 only values of 56 and up qualify.
        return Animal.m_218104_(type, level, spawnType, pos, random) && pos.m_123342_() > level.m_5736_() - 8;
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Added after super's goals. The TemptGoal uses the same item that m_6898_ and m_5994_
        // accept.
        this.f_21345_.m_25352_(3, new TemptGoal(this, 1.15D, Ingredient.m_43929_(Items.f_42583_), false));
        this.f_21345_.m_25352_(4, new ShortFlightGoal(this));
    }

    @Override
    public int m_5792_() {
        return 4;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_7482_() {
        return false;
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.f_42583_);
    }

    @Override
    protected boolean m_5994_(Player player, ItemStack stack) {
        // Any other stack makes no change and returns false, so the caller can handle it in its
        // own way.
        if (!stack.m_150930_(Items.f_42583_)) {
            return false;
        }

        // The three checks below run independently, so one item can heal, age and add 3 in a
        // single use; applied records whether any of them took effect, so the sound plays once at
        // most.
        boolean applied = false;
        // With m_21223_ at 30 and m_21233_ at 34 this heals 2; at 34 it heals nothing.
        if (this.m_21223_() < this.m_21233_()) {
            this.m_5634_(2.0F);
            applied = true;
        }

        if (this.m_6162_()) {
            // The change itself runs only on the server side (f_46443_ false), but applied is set
            // on both sides.
            if (!this.m_9236_().f_46443_) {
                this.m_146758_(20);
            }
            applied = true;
        } else if (!this.m_9236_().f_46443_ && this.m_30614_() && this.m_146764_() == 0 && !this.m_27593_()) {
            this.m_27595_(player);
            applied = true;
        }

        // Applies only while m_30614_ is false and m_30624_ is below m_7555_.
        if (!this.m_30614_() && this.m_30624_() < this.m_7555_()) {
            if (!this.m_9236_().f_46443_) {
                this.m_30653_(3);
            }
            applied = true;
        }

        if (applied) {
            this.m_5496_(this.m_7872_(), 1.0F, 1.0F);
        }

        return applied;
    }

    @Override
    public boolean m_7848_(Animal mate) {
        // Pairs only with a different ThestralEntity, and only when both report m_30628_.
        if (!(mate instanceof ThestralEntity other)) {
            return false;
        }
        return other != this && this.m_30628_() && other.m_30628_();
    }

    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob mate) {
        // Returns null when THESTRAL is unset or its m_20615_ yields null.
        if (ThestralBootstrap.THESTRAL == null) {
            return null;
        }

        ThestralEntity foal = ThestralBootstrap.THESTRAL.m_20615_(level);
        // m_149508_ runs only when a foal exists and the mate is an AbstractHorse; otherwise the
        // foal is still returned.
        if (foal != null && mate instanceof AbstractHorse) {
            this.m_149508_(mate, foal);
        }
        return foal;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);

        int count = this.f_19796_.m_188503_(3);
        // A draw of 0 drops nothing.
        if (count > 0) {
            this.m_19983_(new ItemStack(Items.f_42583_, count));
        }

        if (!this.m_6162_() && ThestralBootstrap.THESTRAL_HEARTSTRING != null) {
            // Negative looting counts as 0: looting 0 gives 0.01, and looting 3 gives 0.04. The
            // m_6162_ check and the null check keep young or unconfigured mobs from dropping it.
            float chance = 0.01F * (1 + Math.max(0, looting));
            if (this.f_19796_.m_188501_() < chance) {
                this.m_19998_(ThestralBootstrap.THESTRAL_HEARTSTRING);
            }
        }
    }

    public boolean isActivelyFlying() {
        // True during rider flight, or when the mount is unridden, off the ground and m_20068_ is
        // true.
        return this.riderFlying || (!this.m_20096_() && this.m_20068_() && !this.m_20160_());
    }

    @Override
    public LivingEntity m_6688_() {
        // Returning null here also makes the Player checks in m_245980_ and m_7023_ fail, so such
        // a mount can never start rider flight.
        if (!this.m_30614_()) {
            return null;
        }
        return super.m_6688_();
    }

    @Override
    public boolean m_7132_() {
        return this.m_30614_() && this.m_6254_();
    }

    @Override
    protected void m_245980_(float forward, Vec3 travelVector) {
        // Replaces super's behaviour with a launch: yaw is turned from degrees to radians, and the
        // push runs along the facing. With forward 1, yaw 0 and a positive z input, lift is 0.5,
        // so z velocity grows by 0.5 and y becomes at least 0.78.
        if (this.m_30614_() && this.m_6254_() && this.m_6688_() instanceof Player) {
            this.riderFlying = true;
            this.m_20242_(true);
            this.f_19789_ = 0.0F;

            float yaw = this.m_146908_() * 0.017453292F;
            double lift = travelVector.f_82481_ > 0.0 ? (0.32D + 0.18D * forward) : 0.12D;
            Vec3 before = this.m_20184_();
            this.m_20334_(before.f_82479_ - Mth.m_14031_(yaw) * lift,
                    Math.max(before.f_82480_, 0.50D + 0.28D * forward),
                    before.f_82481_ + Mth.m_14089_(yaw) * lift);
            this.m_30655_(true);
            this.f_19812_ = true;
            // Returning here skips super, so the launch is not also handled by it.
            return;
        }

        // Any launch that fails the checks resets the flight state before super handles it.
        this.riderFlying = false;
        this.m_20242_(false);
        super.m_245980_(forward, travelVector);
    }

    @Override
    public void m_7023_(Vec3 input) {
        // Runs only after m_245980_ has set riderFlying, and steers by the rider's yaw and pitch,
        // not the mount's.
        if (this.riderFlying && this.m_30614_() && this.m_6254_() && this.m_20160_() && this.m_6688_() instanceof Player player) {
            this.m_20242_(true);
            this.f_19789_ = 0.0F;

            float yaw = player.m_146908_() * 0.017453292F;
            Vec3 forward = new Vec3(-Mth.m_14031_(yaw), 0.0D, Mth.m_14089_(yaw));
            Vec3 right = new Vec3(Mth.m_14089_(yaw), 0.0D, Mth.m_14031_(yaw));
            double forwardInput = input.f_82481_;
            double strafeInput = input.f_82479_;
            // Strafing is further scaled by 0.72, so at speed 0.62 sideways input tops out near
            // 0.45.
            double speed = player.m_20142_() ? 0.78D : 0.62D;
            Vec3 horizontal = forward.m_82490_(forwardInput * speed)
                    .m_82549_(right.m_82490_(strafeInput * speed * 0.72D));

            // Pitch maps linearly to climb: a pitch of -35 gives 0.475, a pitch of 0 gives -0.025
            // (a slow sink), and 70 or more clamps to -0.575.
            double vertical = Mth.m_14008_(-player.m_146909_() / 70.0D, -0.55D, 0.55D) - 0.025D;
            Vec3 current = this.m_20184_();
            Vec3 target = new Vec3(horizontal.f_82479_, vertical, horizontal.f_82481_);
            // Each tick keeps 62% of the current velocity and blends in 38% of the target, so
            // velocity changes smoothly rather than snapping.
            Vec3 next = current.m_82490_(0.62D).m_82549_(target.m_82490_(0.38D));
            // With both inputs below 0.05, horizontal speed just decays by 0.94 per tick while
            // vertical still follows pitch.
            if (Math.abs(forwardInput) < 0.05D && Math.abs(strafeInput) < 0.05D) {
                next = new Vec3(current.f_82479_ * 0.94D, next.f_82480_, current.f_82481_ * 0.94D);
            }

            this.m_20256_(next);
            // Moves using the blended velocity, then damps what is left by 0.94 for the next tick.
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(0.94D));
            this.m_267651_(true);

            // Touching ground ends flight: vertical speed is zeroed and horizontal speed is cut to
            // 82%.
            if (this.m_20096_()) {
                this.riderFlying = false;
                this.m_20242_(false);
                this.m_20256_(this.m_20184_().m_82542_(0.82D, 0.0D, 0.82D));
            }
            return;
        }

        // Clears a stale flight state when the rider, the m_30614_/m_6254_ conditions or airborne
        // status is lost.
        if (this.riderFlying && (!this.m_30614_() || !this.m_6254_() || !this.m_20160_() || this.m_20096_())) {
            this.riderFlying = false;
            this.m_20242_(false);
        }

        super.m_7023_(input);
    }

    /**
     * Runs riderless flights in two phases: outbound toward target, then landing toward
     * landingTarget. It claims MOVE and LOOK so other goals using those flags cannot act while it
     * runs.
     */
    private static final class ShortFlightGoal extends Goal {
        private final ThestralEntity thestral;
        private Vec3 target;
        private Vec3 landingTarget;
        private int ticks;
        private boolean landing;

        private ShortFlightGoal(ThestralEntity thestral) {
            this.thestral = thestral;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Ridden, m_6162_ or m_27593_ mounts never start a flight, and neither do airborne
            // ones.
            if (this.thestral.m_20160_() || this.thestral.m_6162_() || this.thestral.m_27593_()) {
                return false;
            }
            if (!this.thestral.m_20096_()) {
                return false;
            }
            // Starts only when a random draw bounded by 240 returns 0.
            return this.thestral.m_217043_().m_188503_(240) == 0;
        }

        @Override
        public void m_8056_() {
            RandomSource random = this.thestral.m_217043_();
            // Picks a point on a ring around the mount; with every draw at 0.5 the radius is 14
            // and the point sits 6.5 above.
            double angle = random.m_188500_() * Math.PI * 2.0D;
            double radius = 8.0D + random.m_188500_() * 12.0D;
            double x = this.thestral.m_20185_() + Math.cos(angle) * radius;
            double z = this.thestral.m_20189_() + Math.sin(angle) * radius;
            double y = this.thestral.m_20186_() + 4.0D + random.m_188500_() * 5.0D;
            this.target = new Vec3(x, y, z);
            this.landingTarget = null;
            this.ticks = 0;
            this.landing = false;
            // m_8041_ clears this flag again, however the goal ends.
            this.thestral.m_20242_(true);
        }

        @Override
        public boolean m_8045_() {
            // Ticks are capped at 210 in total: at most 105 outbound, then the rest for landing.
            if (this.thestral.m_20160_() || ticks >= 210) {
                return false;
            }
            if (this.landing) {
                // The landing phase lasts until ground contact.
                return !this.thestral.m_20096_();
            }
            return this.target != null;
        }

        @Override
        public void m_8037_() {
            ticks++;

            if (!landing) {
                Vec3 toTarget = target.m_82546_(this.thestral.m_20182_());
                // Switches to landing when the m_82556_ of the offset falls below 3.0 or once 105
                // ticks pass, whichever comes first.
                if (toTarget.m_82556_() < 3.0D || ticks >= 105) {
                    beginLanding();
                    return;
                }
                flyToward(toTarget, 0.52D, 0.075D);
            } else {
                glideToLanding();
            }
        }

        /**
         * Aims 7 blocks ahead along current horizontal motion. If that motion is near zero it uses
         * the view direction, and if that is also flat it uses +z, so normalizing never sees a
         * zero vector.
         */
        private void beginLanding() {
            this.landing = true;
            Vec3 horizontalVelocity = this.thestral.m_20184_();
            horizontalVelocity = new Vec3(horizontalVelocity.f_82479_, 0.0D, horizontalVelocity.f_82481_);

            if (horizontalVelocity.m_82556_() < 0.01D) {
                Vec3 view = this.thestral.m_20154_();
                horizontalVelocity = new Vec3(view.f_82479_, 0.0D, view.f_82481_);
            }

            if (horizontalVelocity.m_82556_() < 0.01D) {
                horizontalVelocity = new Vec3(0.0D, 0.0D, 1.0D);
            }

            Vec3 direction = horizontalVelocity.m_82541_();
            double x = this.thestral.m_20185_() + direction.f_82479_ * 7.0D;
            double z = this.thestral.m_20189_() + direction.f_82481_ * 7.0D;
            // The heightmap column is read at the floored x and z; the target sits 0.2 above it.
            int y = this.thestral.m_9236_().m_6924_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    Mth.m_14107_(x),
                    Mth.m_14107_(z));

            this.landingTarget = new Vec3(x, y + 0.2D, z);
        }

        private void glideToLanding() {
            // Falls back to computing a target in case landing began without one.
            if (landingTarget == null) {
                beginLanding();
            }

            // The ground height is read again every tick, so blocks changing under the target move
            // the goal point.
            int groundY = this.thestral.m_9236_().m_6924_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    Mth.m_14107_(landingTarget.f_82479_),
                    Mth.m_14107_(landingTarget.f_82481_));

            landingTarget = new Vec3(landingTarget.f_82479_, groundY + 0.2D, landingTarget.f_82481_);
            double height = this.thestral.m_20186_() - groundY;

            // Within 0.9 of the ground it clears the flag, keeps 82% of horizontal speed and
            // limits the fall to -0.12 per tick.
            if (height <= 0.9D) {
                this.thestral.m_20242_(false);
                Vec3 velocity = this.thestral.m_20184_();
                this.thestral.m_20334_(velocity.f_82479_ * 0.82D, Math.max(velocity.f_82480_, -0.12D), velocity.f_82481_ * 0.82D);
                return;
            }

            Vec3 toLanding = landingTarget.m_82546_(this.thestral.m_20182_());
            Vec3 horizontal = new Vec3(toLanding.f_82479_, 0.0D, toLanding.f_82481_);
            if (horizontal.m_82556_() > 0.001D) {
                horizontal = horizontal.m_82541_();
            }

            // Sinks faster from higher up: a height of 5 gives 0.16 per tick, and a height of 10
            // or more clamps to 0.24.
            double descend = -Mth.m_14008_(0.07D + height * 0.018D, 0.07D, 0.24D);
            Vec3 desired = new Vec3(horizontal.f_82479_ * 0.32D, descend, horizontal.f_82481_ * 0.32D);
            // Keeps 65% of the current velocity and blends in 35% of the desired velocity.
            Vec3 velocity = this.thestral.m_20184_().m_82490_(0.65D).m_82549_(desired.m_82490_(0.35D));
            this.thestral.m_20256_(velocity);
            turnToward(velocity);
        }

        private void flyToward(Vec3 desiredOffset, double maxSpeed, double acceleration) {
            if (desiredOffset.m_82556_() < 0.01D) {
                return;
            }

            // Keeps 88% of the current velocity plus a push of the acceleration along the offset,
            // then caps the speed at maxSpeed.
            Vec3 acceleratedOffset = desiredOffset.m_82541_().m_82490_(acceleration);
            Vec3 next = this.thestral.m_20184_().m_82490_(0.88D).m_82549_(acceleratedOffset);
            if (next.m_82553_() > maxSpeed) {
                next = next.m_82541_().m_82490_(maxSpeed);
            }
            this.thestral.m_20256_(next);
            turnToward(next);
        }

        private void turnToward(Vec3 motion) {
            // Skips turning when there is almost no horizontal motion.
            if (motion.m_165925_() < 0.001D) {
                return;
            }
            // Converts the motion's heading from radians to degrees and subtracts 90 to get a yaw.
            float targetYaw = (float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * (180.0D / Math.PI)) - 90.0F;
            // Eases the yaw 14% toward the target each call; f_20883_ and f_20885_ then follow the
            // new yaw at 12% and 18%.
            this.thestral.m_146922_(Mth.m_14189_(0.14F, this.thestral.m_146908_(), targetYaw));
            this.thestral.f_20883_ = Mth.m_14189_(0.12F, this.thestral.f_20883_, this.thestral.m_146908_());
            this.thestral.f_20885_ = Mth.m_14189_(0.18F, this.thestral.f_20885_, this.thestral.m_146908_());
        }

        @Override
        public void m_8041_() {
            this.target = null;
            this.landingTarget = null;
            this.landing = false;
            if (!this.thestral.m_20096_()) {
                Vec3 velocity = this.thestral.m_20184_();
                // Ending while airborne limits the downward speed to -0.14 before the flag is
                // cleared.
                this.thestral.m_20334_(velocity.f_82479_, Math.max(velocity.f_82480_, -0.14D), velocity.f_82481_);
            }
            this.thestral.m_20242_(false);
        }
    }
}
