/*
 * Defines a hostile dragon monster that fights with a timed fire-breath cone, ground melee,
 * flanking flight and random idle flights. Two synced booleans record whether it is flying and
 * breathing fire, and the per-tick update, the goals and save/load all read or write them. The
 * fire cooldown is counted down in the tick update, gates the breath goal and is reset by it when
 * a breath ends. The idle flight goal mirrors its remaining time into idleFlightTicks so the tick
 * update does not clear the flying flag during a wandering flight.
 */
package com.dorvanex.protego.horntail;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HungarianHorntailEntity extends Monster {
    /**
     * Both flags get false defaults in m_8097_ and change only through the setters below, so all
     * flag writes go through one path.
     */
    private static final EntityDataAccessor<Boolean> DATA_FLYING =
            SynchedEntityData.m_135353_(HungarianHorntailEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_FIRE_BREATH =
            SynchedEntityData.m_135353_(HungarianHorntailEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Counts down by one per server tick in m_8107_ and must reach 0 before FireBreathGoal can
     * start; the initial 80 delays the first breath after spawning.
     */
    private int fireBreathCooldown = 80;
    /**
     * Holds IdleFlightGoal's remaining ticks; while it is above 0, m_8107_ keeps the flying flag
     * set even if the dragon is on the ground.
     */
    private int idleFlightTicks;

    public HungarianHorntailEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 50;
        this.f_21342_ = new SmoothDragonMoveControl(this, 18, true);
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.m_21441_(BlockPathTypes.LAVA, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 340.0D)
                .m_22268_(Attributes.f_22281_, 24.0D)
                .m_22268_(Attributes.f_22284_, 18.0D)
                .m_22268_(Attributes.f_22285_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22280_, 0.72D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 0.82D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_FLYING, false);
        this.f_19804_.m_135372_(DATA_FIRE_BREATH, false);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    @Override
    protected void m_8099_() {
        // FireBreathGoal, CombatFlightGoal and IdleFlightGoal all claim the MOVE flag, so the
        // breath at priority 1 takes movement from flanking at 3 and idle flight at 6.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new FireBreathGoal());
        this.f_21345_.m_25352_(2, new CloseMeleeGoal());
        this.f_21345_.m_25352_(3, new CombatFlightGoal());
        this.f_21345_.m_25352_(6, new IdleFlightGoal());
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 18.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        // An entity that hurt the dragon is chosen first, ahead of the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isFlyingDragon() {
        return this.f_19804_.m_135370_(DATA_FLYING);
    }

    public void setFlyingDragon(boolean flying) {
        this.f_19804_.m_135381_(DATA_FLYING, flying);
    }

    public boolean isBreathingFire() {
        return this.f_19804_.m_135370_(DATA_FIRE_BREATH);
    }

    private void setBreathingFire(boolean breathingFire) {
        this.f_19804_.m_135381_(DATA_FIRE_BREATH, breathingFire);
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    @Override
    public void m_20093_() {
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource damageSource) {
        return false;
    }

    @Override
    public boolean m_7327_(Entity target) {
        this.m_6674_(InteractionHand.MAIN_HAND);
        return super.m_7327_(target);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Cooldown, gravity and landing are handled only on the side where f_46443_ is false, so
        // the synced flag is written from one side.
        if (!this.m_9236_().f_46443_) {
            if (this.fireBreathCooldown > 0) {
                this.fireBreathCooldown--;
            }
            // The flying flag is fed into m_20242_ every tick, so flipping the flag elsewhere
            // changes the physics on the next update.
            this.m_20242_(this.isFlyingDragon());
            // Landing requires all four conditions: for example, a dragon flying with no target
            // that touches ground mid idle flight stays flagged until idleFlightTicks drops to 0.
            if (this.isFlyingDragon() && this.m_20096_() && this.m_5448_() == null && this.idleFlightTicks <= 0) {
                this.setFlyingDragon(false);
            }
        }
    }

    @Override
    protected void m_7472_(DamageSource damageSource, int looting, boolean recentlyHit) {
        super.m_7472_(damageSource, looting, recentlyHit);
        // One heartstring is added on every death, on top of whatever the superclass call drops.
        this.m_19983_(new ItemStack(HorntailBootstrap.DRAGON_HEARTSTRING));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("HorntailFlying", this.isFlyingDragon());
        tag.m_128405_("HorntailFireCooldown", this.fireBreathCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.setFlyingDragon(tag.m_128471_("HorntailFlying"));
        // An older tag without the key leaves the cooldown at its current value instead of reading
        // a default.
        if (tag.m_128441_("HorntailFireCooldown")) {
            this.fireBreathCooldown = tag.m_128451_("HorntailFireCooldown");
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_11890_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_11895_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_11891_;
    }

    @Override
    protected float m_6121_() {
        return 2.2F;
    }

    /**
     * Returns the breath origin 2.55 above the feet and 3.15 ahead horizontally toward the target;
     * with a target 10 blocks due east, the origin is (x + 3.15, y + 2.55, z).
     */
    private Vec3 mouthOrigin(LivingEntity target) {
        Vec3 forward = new Vec3(target.m_20185_() - this.m_20185_(), 0.0D, target.m_20189_() - this.m_20189_());
        // When the target is almost straight above or below, the horizontal offset is too short to
        // normalize, so the dragon's own m_20154_ vector is used instead.
        if (forward.m_82556_() < 0.01D) {
            forward = this.m_20154_();
        }
        // Zeroing y again keeps the fallback direction horizontal as well before normalizing.
        forward = new Vec3(forward.f_82479_, 0.0D, forward.f_82481_).m_82541_();
        return new Vec3(this.m_20185_(), this.m_20186_() + 2.55D, this.m_20189_()).m_82549_(forward.m_82490_(3.15D));
    }

    private final class FireBreathGoal extends Goal {
        private LivingEntity target;
        private int ticks;
        /**
         * A breath lasts 52 ticks, and the window in m_8037_ spits flames only on ticks 12 through
         * 44, leaving a wind-up and a cool-down on each side.
         */
        private static final int TOTAL = 52;

        FireBreathGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity entityTarget = HungarianHorntailEntity.this.m_5448_();
            if (entityTarget == null || !entityTarget.m_6084_() || HungarianHorntailEntity.this.fireBreathCooldown > 0) {
                return false;
            }
            double distance = HungarianHorntailEntity.this.m_20280_(entityTarget);
            // The breath needs the target farther than the first bound and nearer than the second,
            // so it never triggers at melee range and the target is within the flames' 22-block
            // reach. A clear line of sight is also required.
            return distance > 36.0D && distance < 484.0D && HungarianHorntailEntity.this.m_142582_(entityTarget);
        }

        @Override
        public boolean m_8045_() {
            // The goal also ends early if the stored target dies, and m_8041_ then applies the
            // cooldown either way.
            return this.target != null && this.target.m_6084_() && this.ticks < TOTAL;
        }

        @Override
        public void m_8056_() {
            this.target = HungarianHorntailEntity.this.m_5448_();
            this.ticks = 0;
            // Navigation is stopped here and again every tick so the dragon holds position while
            // it aims.
            HungarianHorntailEntity.this.m_21573_().m_26573_();
            HungarianHorntailEntity.this.setBreathingFire(true);
            HungarianHorntailEntity.this.m_5496_(SoundEvents.f_11894_, 2.6F, 0.78F);
        }

        @Override
        public void m_8037_() {
            this.ticks++;
            if (this.target == null) {
                return;
            }

            HungarianHorntailEntity.this.m_21563_().m_24960_(this.target, 35.0F, 35.0F);
            HungarianHorntailEntity.this.m_21573_().m_26573_();
            // Because ticks is incremented first, the flame window covers ticks 12 to 44
            // inclusive, 33 ticks in all.
            if (this.ticks < 12 || this.ticks > 44) {
                return;
            }

            Vec3 origin = HungarianHorntailEntity.this.mouthOrigin(this.target);
            // The aim point is 0.55 of the way up the target's height, so the flames point at the
            // torso, not the feet.
            Vec3 direction = new Vec3(
                    this.target.m_20185_() - origin.f_82479_,
                    this.target.m_20227_(0.55D) - origin.f_82480_,
                    this.target.m_20189_() - origin.f_82481_).m_82541_();

            if (HungarianHorntailEntity.this.m_9236_() instanceof ServerLevel server) {
                // Twenty-two steps of 0.72 draw a visible jet about 15.8 blocks long, and the
                // sideways spread grows from 0.186 at the first step to about 0.307 at the last.
                for (int i = 1; i <= 22; i++) {
                    double distance = i * 0.72D;
                    Vec3 point = origin.m_82549_(direction.m_82490_(distance));
                    server.m_8767_(ParticleTypes.f_123744_, point.f_82479_, point.f_82480_, point.f_82481_,
                            4, 0.18D + distance * 0.008D, 0.18D, 0.18D + distance * 0.008D, 0.01D);
                    // A second particle type is added on every fourth step, at steps 4, 8, 12, 16
                    // and 20.
                    if ((i & 3) == 0) {
                        server.m_8767_(ParticleTypes.f_123755_, point.f_82479_, point.f_82480_, point.f_82481_,
                                1, 0.2D, 0.2D, 0.2D, 0.005D);
                    }
                }
            }

            // Damage pulses land only on ticks divisible by 4 inside the window: 12, 16 and so on
            // to 44, which is nine pulses per breath.
            if ((this.ticks & 3) == 0) {
                Vec3 coneCenter = origin.m_82549_(direction.m_82490_(10.0D));
                // The box is centered 10 blocks along the breath and is only a coarse prefilter;
                // the length and cone checks below decide who is hit.
                AABB area = AABB.m_165882_(coneCenter, 24.0D, 14.0D, 24.0D);
                for (LivingEntity victim : HungarianHorntailEntity.this.m_9236_().m_45976_(LivingEntity.class, area)) {
                    if (victim == HungarianHorntailEntity.this || !victim.m_6084_()) {
                        continue;
                    }
                    Vec3 toVictim = new Vec3(
                            victim.m_20185_() - origin.f_82479_,
                            victim.m_20227_(0.5D) - origin.f_82480_,
                            victim.m_20189_() - origin.f_82481_);
                    double length = toVictim.m_82553_();
                    // Victims beyond 22 blocks from the mouth are skipped, even though the drawn
                    // jet stops sooner.
                    if (length < 0.01D || length > 22.0D) {
                        continue;
                    }
                    // Only hit entities inside a narrow cone around the breath direction
                    double dot = direction.m_82526_(toVictim.m_82490_(1.0D / length));
                    // With both vectors normalized, 0.951 admits directions within about 18
                    // degrees of the aim, and line of sight is checked from the dragon itself.
                    if (dot < 0.951D || !HungarianHorntailEntity.this.m_142582_(victim)) {
                        continue;
                    }
                    // Each pulse deals 7 damage and sets the victim burning for 6.
                    victim.m_6469_(HungarianHorntailEntity.this.m_269291_().m_269333_(HungarianHorntailEntity.this), 7.0F);
                    victim.m_20254_(6);
                }
                HungarianHorntailEntity.this.m_9236_().m_5594_(null, HungarianHorntailEntity.this.m_20183_(),
                        SoundEvents.f_11705_, SoundSource.HOSTILE, 1.5F, 0.72F + HungarianHorntailEntity.this.f_19796_.m_188501_() * 0.12F);
            }
        }

        @Override
        public void m_8041_() {
            HungarianHorntailEntity.this.setBreathingFire(false);
            // The next breath waits 120 plus a random amount below 100 ticks, so 120 to 219 ticks.
            HungarianHorntailEntity.this.fireBreathCooldown = 120 + HungarianHorntailEntity.this.f_19796_.m_188503_(100);
            this.target = null;
        }
    }

    /**
     * Melee starts only within a squared distance of 81 and 4 blocks of height difference, but
     * keeps going up to 100 and 5, so it does not flicker at the edge; for example, a target at 90
     * keeps an ongoing attack but cannot start one.
     */
    private final class CloseMeleeGoal extends MeleeAttackGoal {
        CloseMeleeGoal() {
            super(HungarianHorntailEntity.this, 1.2D, true);
        }

        @Override
        public boolean m_8036_() {
            LivingEntity entityTarget = HungarianHorntailEntity.this.m_5448_();
            if (entityTarget == null || !entityTarget.m_6084_()) {
                return false;
            }
            double distance = HungarianHorntailEntity.this.m_20280_(entityTarget);
            double vertical = Math.abs(entityTarget.m_20186_() - HungarianHorntailEntity.this.m_20186_());
            if (distance > 81.0D || vertical > 4.0D) {
                return false;
            }
            return super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            LivingEntity entityTarget = HungarianHorntailEntity.this.m_5448_();
            if (entityTarget == null || !entityTarget.m_6084_()) {
                return false;
            }
            double vertical = Math.abs(entityTarget.m_20186_() - HungarianHorntailEntity.this.m_20186_());
            return HungarianHorntailEntity.this.m_20280_(entityTarget) <= 100.0D && vertical <= 5.0D && super.m_8045_();
        }

        @Override
        public void m_8056_() {
            // Starting melee clears the flying flag so the dragon fights on the ground.
            HungarianHorntailEntity.this.setFlyingDragon(false);
            super.m_8056_();
        }
    }

    private final class CombatFlightGoal extends Goal {
        /**
         * Holds +5 or -5; the sign picks which flank is used and the size is the sideways offset.
         */
        private double side;

        CombatFlightGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public void m_8056_() {
            // The side is chosen once per fight, so the dragon keeps to one flank of the target.
            this.side = HungarianHorntailEntity.this.f_19796_.m_188499_() ? 5.0D : -5.0D;
        }

        @Override
        public boolean m_8036_() {
            return HungarianHorntailEntity.this.m_5448_() != null;
        }

        @Override
        public boolean m_8045_() {
            LivingEntity entityTarget = HungarianHorntailEntity.this.m_5448_();
            return entityTarget != null && entityTarget.m_6084_();
        }

        @Override
        public void m_8037_() {
            LivingEntity entityTarget = HungarianHorntailEntity.this.m_5448_();
            if (entityTarget == null) {
                return;
            }
            double distance = HungarianHorntailEntity.this.m_20280_(entityTarget);
            double vertical = entityTarget.m_20186_() - HungarianHorntailEntity.this.m_20186_();
            // The vertical difference is signed, so only a target more than 3 above forces flight;
            // a far target makes the dragon fly toward a point 5 above it.
            if (distance > 100.0D || vertical > 3.0D) {
                HungarianHorntailEntity.this.setFlyingDragon(true);
                HungarianHorntailEntity.this.m_21573_().m_26519_(entityTarget.m_20185_(), entityTarget.m_20186_() + 5.0D, entityTarget.m_20189_(), 1.6D);
                return;
            }
            // A near target at roughly the same height is chased on foot at speed 1.4.
            if (distance < 49.0D && Math.abs(vertical) < 3.5D) {
                HungarianHorntailEntity.this.setFlyingDragon(false);
                HungarianHorntailEntity.this.m_21573_().m_5624_(entityTarget, 1.4D);
                return;
            }
            HungarianHorntailEntity.this.setFlyingDragon(true);
            // The offset (-look.z, look.x) lies perpendicular to the target's facing, 5 blocks out
            // on the side chosen at start.
            Vec3 look = entityTarget.m_20154_();
            // For a target facing +x with side 5, the goal point is 5 blocks along +z and 4 above
            // the target.
            HungarianHorntailEntity.this.m_21573_().m_26519_(
                    entityTarget.m_20185_() - look.f_82481_ * side,
                    entityTarget.m_20186_() + 4.0D,
                    entityTarget.m_20189_() + look.f_82479_ * side,
                    1.4D);
        }
    }

    /**
     * Wanders in the air when there is no target, picking new points while time remains.
     */
    private final class IdleFlightGoal extends Goal {
        private double x;
        private double y;
        private double z;
        private int ticks;

        IdleFlightGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Without a target the goal starts on about one check in 140, so idle flights are
            // rare.
            if (HungarianHorntailEntity.this.m_5448_() != null) {
                return false;
            }
            return HungarianHorntailEntity.this.f_19796_.m_188503_(140) == 0;
        }

        @Override
        public void m_8056_() {
            FlightDestination destination = this.pickDestination();
            this.x = destination.x;
            this.y = destination.y;
            this.z = destination.z;
            // The flight lasts 100 to 199 ticks, and the same count is copied into idleFlightTicks
            // so m_8107_ does not land the dragon early.
            this.ticks = 100 + HungarianHorntailEntity.this.f_19796_.m_188503_(100);
            HungarianHorntailEntity.this.idleFlightTicks = this.ticks;
            HungarianHorntailEntity.this.setFlyingDragon(true);
            HungarianHorntailEntity.this.m_21573_().m_26519_(this.x, this.y, this.z, 1.15D);
        }

        @Override
        public boolean m_8045_() {
            // The post-decrement counts down on every check, so a count of 100 allows 100 more
            // checks before the goal ends, and gaining a target ends it at once.
            return this.ticks-- > 0 && HungarianHorntailEntity.this.m_5448_() == null;
        }

        @Override
        public void m_8037_() {
            HungarianHorntailEntity.this.idleFlightTicks = Math.max(0, this.ticks);
            // A new point is chosen only when the path is finished and more than 35 ticks remain,
            // so the dragon does not set out on a trip it has no time to complete.
            if (HungarianHorntailEntity.this.m_21573_().m_26571_() && this.ticks > 35) {
                FlightDestination destination = this.pickDestination();
                this.x = destination.x;
                this.y = destination.y;
                this.z = destination.z;
                HungarianHorntailEntity.this.m_21573_().m_26519_(this.x, this.y, this.z, 1.15D);
            }
        }

        @Override
        public void m_8041_() {
            // Clearing idleFlightTicks and the flag together lets m_8107_ and the combat goals
            // take over the flying state.
            HungarianHorntailEntity.this.idleFlightTicks = 0;
            HungarianHorntailEntity.this.setFlyingDragon(false);
        }

        private FlightDestination pickDestination() {
            // Horizontal offsets fall within 15 blocks either way, and the height offset is 4 to
            // 13 blocks above the current position.
            double dx = (HungarianHorntailEntity.this.f_19796_.m_188500_() - 0.5D) * 30.0D;
            double dz = (HungarianHorntailEntity.this.f_19796_.m_188500_() - 0.5D) * 30.0D;
            double dy = 4.0D + HungarianHorntailEntity.this.f_19796_.m_188500_() * 9.0D;
            return new FlightDestination(HungarianHorntailEntity.this.m_20185_() + dx, HungarianHorntailEntity.this.m_20186_() + dy, HungarianHorntailEntity.this.m_20189_() + dz);
        }
    }

    /**
     * Holds the three coordinates of one flight point so pickDestination can return them together.
     */
    private static final class FlightDestination {
        final double x;
        final double y;
        final double z;

        FlightDestination(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
