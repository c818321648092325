/*
 * Defines a hostile flying mob that hunts players and other living creatures, weakens those near
 * it with a periodic aura, flees from any live patronus, and can be harmed only by fiendfyre
 * damage. On the server each tick advances the fiendfyre burn countdown, and every tenth tick
 * refreshes the aura; clients only spawn drifting particles. Three inner goals drive movement:
 * fleeing has the highest priority and drops the target, pursuit chases and strikes on a cooldown,
 * and wandering picks low hover points only while no target is set. Aura weakness is tagged in
 * persistent data with an expiry game time, so clearDementorWeakness can later remove only that
 * effect when a patronus protects the victim.
 */
package com.dorvanex.protego.entity;

import com.dorvanex.protego.DORVANEXSummonAllies;
import com.dorvanex.protego.damage.DORVANEXDamageTypes;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class DementorEntity extends Monster {
    /**
     * Returned as the default loot table, so the mob drops nothing from a loot table of its own.
     */
    private static final ResourceLocation EMPTY_LOOT = ResourceLocation.withDefaultNamespace("empty");
    /**
     * Inflates the bounding box on every axis, so the fear zone is a cube, not a sphere; both the
     * pursuit and flee goals use it.
     */
    private static final double PATRONUS_FEAR_RADIUS = 30.0D;
    /**
     * Ticks between two strikes of PursuePreyGoal.
     */
    private static final int ATTACK_COOLDOWN_TICKS = 16;
    private static final double WEAKNESS_AURA_RADIUS = 12.0D;
    /**
     * The aura effect lasts 60 ticks, so refreshing every 10 ticks keeps it on a victim without
     * gaps while it stays in range.
     */
    private static final int WEAKNESS_AURA_REFRESH_TICKS = 10;
    /**
     * Public because isProtectedByPatronus is static and can be used from outside the mob.
     */
    public static final double PATRONUS_PROTECTION_RADIUS = 18.0D;
    /**
     * Persistent-data key holding the game time until which a victim's weakness counts as applied
     * by a dementor.
     */
    private static final String DEMENTOR_WEAKNESS_UNTIL = "dorvanex_dementor_weakness_until";
    /**
     * Remaining ticks of fiendfyre burn; saved and loaded with the entity and counted down in
     * tickFiendfyreBurn.
     */
    private int fiendfyreBurnTicks;
    @Nullable
    private UUID fiendfyreCasterUuid;

    public DementorEntity(EntityType<? extends DementorEntity> type, Level level) {
        super(type, level);
        // Flying move control with a turn limit of 28 and hovering enabled, so the mob can hold a
        // height without falling.
        this.f_21342_ = new FlyingMoveControl(this, 28, true);
        this.m_20242_(true);
        this.f_21364_ = 0;
        this.m_21530_();
    }

    /**
     * f_22281_ is read back in m_7327_ as the strike damage, so changing its value here changes
     * every hit.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 72.0D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.46D)
                .m_22268_(Attributes.f_22280_, 0.82D)
                .m_22268_(Attributes.f_22277_, 68.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Flying navigation, since the mob has no gravity and paths through the air rather than
        // along the ground.
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_26443_(true);
        navigation.m_7008_(true);
        return navigation;
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win; the flee goal claims MOVE, LOOK and TARGET, so while it runs it
        // blocks both pursuit and wandering.
        this.f_21345_.m_25352_(0, new FleePatronusGoal(this));
        this.f_21345_.m_25352_(1, new PursuePreyGoal(this));
        this.f_21345_.m_25352_(5, new LowAltitudeWanderGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 18.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Players are preferred over other prey because their target goal has the lower priority
        // number.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true, this::isValidPlayerPrey));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true, this::isValidNonPlayerPrey));
    }

    private boolean isValidPlayerPrey(@Nullable LivingEntity target) {
        return target instanceof Player player && player.m_6084_() && !player.m_7500_() && !player.m_5833_();
    }

    /**
     * Accepts any living creature except the mob itself, players (handled by the goal above),
     * other dementors and patronuses.
     */
    private boolean isValidNonPlayerPrey(@Nullable LivingEntity target) {
        if (target == null || target == this || !target.m_6084_()) {
            return false;
        }
        if (target instanceof Player) {
            return false;
        }
        if (target instanceof DementorEntity) {
            return false;
        }
        if (target instanceof PatronusEntity) {
            return false;
        }
        return true;
    }

    private boolean isValidPrey(@Nullable LivingEntity target) {
        return this.isValidPlayerPrey(target) || this.isValidNonPlayerPrey(target);
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        // A target must pass both the dementor's own prey rules and the base class check.
        return this.isValidPrey(target) && super.m_6779_(target);
    }

    @Override
    public boolean m_7307_(Entity other) {
        // Treats every dementor as an ally, so they do not fight each other.
        if (other instanceof DementorEntity) {
            return true;
        }
        return super.m_7307_(other);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Reasserted every tick so nothing else can leave the mob subject to gravity.
        this.m_20242_(true);

        if (!this.m_9236_().f_46443_) {
            this.tickFiendfyreBurn();
            if (this.f_19797_ % WEAKNESS_AURA_REFRESH_TICKS == 0) {
                this.applyWeaknessAura();
            }
        } else if (this.f_19796_.m_188501_() < 0.4F) {
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123783_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * this.m_20205_(),
                    this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_(),
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * this.m_20205_(),
                    (this.f_19796_.m_188500_() - 0.5D) * 0.012D,
                    -0.015D,
                    (this.f_19796_.m_188500_() - 0.5D) * 0.012D
            );
        }
    }

    private void applyWeaknessAura() {
        // The box only narrows the search; the squared-distance check below turns it into a sphere
        // of radius 12 around the dementor's position.
        AABB aura = this.m_20191_().m_82400_(WEAKNESS_AURA_RADIUS);
        double radiusSq = WEAKNESS_AURA_RADIUS * WEAKNESS_AURA_RADIUS;
        for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, aura, target -> target != this
                && target.m_6084_()
                && !(target instanceof DementorEntity)
                && !(target instanceof PatronusEntity)
                && !(target instanceof Player player && player.m_5833_()))) {
            // radiusSq is 144, so a creature 12.5 blocks away but inside the box corner is
            // skipped.
            if (this.m_20280_(living) <= radiusSq) {
                // A protected victim loses any aura weakness instead of getting a fresh dose.
                if (isProtectedByPatronus(living)) {
                    clearDementorWeakness(living);
                    continue;
                }
                // Amplifier 1 for 60 ticks; clearDementorWeakness relies on this exact amplifier
                // to tell aura weakness from other sources.
                living.m_147207_(new MobEffectInstance(MobEffects.f_19613_, 60, 1, true, true, true), this);
                if (this.m_9236_() instanceof ServerLevel server) {
                    // The mark outlives the 60-tick effect by 20 ticks, so a later clear still
                    // recognises the effect as aura weakness.
                    living.getPersistentData().m_128356_(DEMENTOR_WEAKNESS_UNTIL, server.m_46467_() + 80L);
                }
            }
        }
    }

    /**
     * A creature counts as protected when a live patronus within 18 blocks (box inflation, so a
     * cube) is owned by it or shares its summoner.
     */
    public static boolean isProtectedByPatronus(LivingEntity living) {
        if (living == null || !living.m_6084_()) {
            return false;
        }
        AABB area = living.m_20191_().m_82400_(PATRONUS_PROTECTION_RADIUS);
        for (PatronusEntity patronus : living.m_9236_().m_6443_(PatronusEntity.class, area, Entity::m_6084_)) {
            if (patronus.isOwnedBy(living.m_20148_()) || DORVANEXSummonAllies.shareSummoner(patronus, living)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing on the client; on the server it removes the mark in every case, even when the
     * weakness is left alone.
     */
    public static void clearDementorWeakness(LivingEntity living) {
        if (living == null || living.m_9236_().f_46443_) {
            return;
        }
        if (living.m_9236_() instanceof ServerLevel server) {
            long markedUntil = living.getPersistentData().m_128454_(DEMENTOR_WEAKNESS_UNTIL);
            // Example: marked until 1080 and now 1050, so a level-1 weakness is removed; at 1100
            // the mark has expired and any weakness stays.
            if (markedUntil >= server.m_46467_()) {
                MobEffectInstance weakness = living.m_21124_(MobEffects.f_19613_);
                // Other amplifiers are left alone because they did not come from the aura.
                if (weakness != null && weakness.m_19564_() == 1) {
                    living.m_21195_(MobEffects.f_19613_);
                }
            }
            living.getPersistentData().m_128473_(DEMENTOR_WEAKNESS_UNTIL);
        }
    }

    /**
     * The burn only ever lengthens: with 100 ticks left and a new call for 60, 100 remain, but the
     * caster is always replaced, even by null.
     */
    public void igniteWithFiendfyre(@Nullable Entity caster, int durationTicks) {
        this.fiendfyreBurnTicks = Math.max(this.fiendfyreBurnTicks, durationTicks);
        this.fiendfyreCasterUuid = caster == null ? null : caster.m_20148_();
        // Also lengthens the ordinary fire timer so the burn shows as flames.
        this.m_7311_(Math.max(this.m_20094_(), durationTicks));
    }

    private void tickFiendfyreBurn() {
        if (this.fiendfyreBurnTicks <= 0) {
            return;
        }

        this.fiendfyreBurnTicks--;
        // Tops the fire timer back up to at most 40 ticks whenever it runs low, keeping flames
        // visible until the burn ends.
        if (this.m_20094_() < 3) {
            this.m_7311_(Math.min(40, this.fiendfyreBurnTicks));
        }

        // Every 20 ticks deals 2 fiendfyre damage, the only damage m_6469_ accepts; if the caster
        // cannot be found, the dementor itself is the source.
        if (this.f_19797_ % 20 == 0 && this.m_9236_() instanceof ServerLevel server) {
            Entity caster = this.fiendfyreCasterUuid == null ? null : server.m_8791_(this.fiendfyreCasterUuid);
            this.m_6469_(DORVANEXDamageTypes.fiendfyre(server, caster == null ? this : caster), 2.0F);
        }

        // When the countdown reaches zero the flames are put out and the caster is forgotten.
        if (this.fiendfyreBurnTicks == 0) {
            this.m_20095_();
            this.fiendfyreCasterUuid = null;
        }
    }

    // Only fiendfyre damage can hurt a dementor.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!source.m_276093_(DORVANEXDamageTypes.FIENDFYRE)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Non-living or dead targets are not struck at all.
        if (!(target instanceof LivingEntity living) || !living.m_6084_()) {
            return false;
        }

        float damage = (float) this.m_21133_(Attributes.f_22281_);
        boolean hurt = living.m_6469_(DORVANEXDamageTypes.dementorAttack(this.m_9236_(), this), damage);
        if (hurt) {
            // Runs only after the hit has landed.
            m_19970_(this, living);
        }
        return hurt;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Keys are written here and read back in m_7378_; renaming them breaks loading of saved
        // dementors.
        tag.m_128405_("DORVANEXFiendfyreBurn", this.fiendfyreBurnTicks);
        if (this.fiendfyreCasterUuid != null) {
            tag.m_128362_("DORVANEXFiendfyreCaster", this.fiendfyreCasterUuid);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing key reads as 0, and negative saved values are clamped to 0.
        this.fiendfyreBurnTicks = Math.max(0, tag.m_128451_("DORVANEXFiendfyreBurn"));
        this.fiendfyreCasterUuid = tag.m_128403_("DORVANEXFiendfyreCaster") ? tag.m_128342_("DORVANEXFiendfyreCaster") : null;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Always false, so the mob is never removed for being far from players.
        return false;
    }

    @Override
    protected ResourceLocation m_7582_() {
        return EMPTY_LOOT;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12227_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12557_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12556_;
    }

    /**
     * Pursues the current target by steering the move control directly and adding its own velocity
     * push, striking whenever the target is within reach and the cooldown has run out.
     */
    private static final class PursuePreyGoal extends Goal {
        private final DementorEntity dementor;
        private int attackCooldown;

        private PursuePreyGoal(DementorEntity dementor) {
            this.dementor = dementor;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.dementor.m_5448_();
            return target != null && this.dementor.isValidPrey(target);
        }

        @Override
        public boolean m_8045_() {
            // Stops as soon as any live patronus is inside the fear box, leaving room for the flee
            // goal.
            return this.m_8036_() && !this.hasNearbyPatronus();
        }

        @Override
        public void m_8056_() {
            this.attackCooldown = 0;
            // Stops any path so navigation does not fight the direct move-control steering done in
            // m_8037_.
            this.dementor.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.dementor.m_5448_();
            if (target == null) {
                return;
            }

            this.dementor.m_21563_().m_24960_(target, 40.0F, 40.0F);
            // Aims at the upper body: for a target 1.8 tall, 1.8 × 0.72 = 1.296 is under the 1.45
            // cap, so it aims 1.296 above the feet.
            double targetY = target.m_20186_() + Math.min(1.45D, target.m_20206_() * 0.72D);
            this.dementor.m_21566_().m_6849_(target.m_20185_(), targetY, target.m_20189_(), 2.05D);

            Vec3 toward = target.m_20182_().m_82546_(this.dementor.m_20182_());
            if (toward.m_82556_() > 0.001D) {
                // Adds a 0.045 push toward the target, then damps the whole velocity by 0.96 so
                // the speed cannot grow without bound; skipped when the two positions nearly
                // coincide.
                this.dementor.m_20256_(this.dementor.m_20184_()
                        .m_82549_(toward.m_82541_().m_82490_(0.045D))
                        .m_82490_(0.96D));
            }

            if (this.attackCooldown > 0) {
                this.attackCooldown--;
            }

            // Reach grows with both widths: two creatures 0.6 wide give 0.39 + 0.39 + 1.15 = 1.93
            // blocks, compared squared against the distance.
            double reach = this.dementor.m_20205_() * 0.65D + target.m_20205_() * 0.65D + 1.15D;
            if (this.attackCooldown <= 0 && this.dementor.m_20280_(target) <= reach * reach) {
                this.dementor.m_6674_(InteractionHand.MAIN_HAND);
                this.dementor.m_7327_(target);
                this.attackCooldown = ATTACK_COOLDOWN_TICKS;
            }
        }

        private boolean hasNearbyPatronus() {
            AABB box = this.dementor.m_20191_().m_82400_(PATRONUS_FEAR_RADIUS);
            return !this.dementor.m_9236_().m_6443_(PatronusEntity.class, box, Entity::m_6084_).isEmpty();
        }
    }

    /**
     * Wanders to random low hover points only while the dementor has no target.
     */
    private static final class LowAltitudeWanderGoal extends Goal {
        private final DementorEntity dementor;
        private int cooldown;

        private LowAltitudeWanderGoal(DementorEntity dementor) {
            this.dementor = dementor;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The cooldown counts down only while there is no target, because of short-circuiting,
            // and then the goal starts on one check in three.
            return this.dementor.m_5448_() == null && --this.cooldown <= 0 && this.dementor.m_217043_().m_188503_(3) == 0;
        }

        @Override
        public boolean m_8045_() {
            // Continues while there is no target and the move control still has a wanted position.
            return this.dementor.m_5448_() == null && this.dementor.m_21566_().m_24995_();
        }

        @Override
        public void m_8056_() {
            // The next wander waits between 20 and 54 checks.
            this.cooldown = 20 + this.dementor.m_217043_().m_188503_(35);
            // x and z fall within 11 blocks of the current position on each axis.
            double x = this.dementor.m_20185_() + (this.dementor.m_217043_().m_188500_() - 0.5D) * 22.0D;
            double z = this.dementor.m_20189_() + (this.dementor.m_217043_().m_188500_() - 0.5D) * 22.0D;
            int ground = this.dementor.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
            // Hovers 2.2 to 5.0 blocks above the highest motion-blocking block, ignoring leaves.
            double y = ground + 2.2D + this.dementor.m_217043_().m_188500_() * 2.8D;
            this.dementor.m_21566_().m_6849_(x, y, z, 1.25D);
        }
    }

    /**
     * Flees from the nearest live patronus, dropping the target and path every tick until the
     * patronus dies or is far enough away.
     */
    private static final class FleePatronusGoal extends Goal {
        private final DementorEntity dementor;
        private PatronusEntity patronus;

        private FleePatronusGoal(DementorEntity dementor) {
            this.dementor = dementor;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            // Caches the nearest patronus so later steps flee from that same one.
            this.patronus = this.findNearestPatronus();
            return this.patronus != null;
        }

        @Override
        public boolean m_8045_() {
            // 1620 is about 40.25 squared, so fleeing goes on past the 30-block fear box until
            // that distance is exceeded.
            return this.patronus != null && this.patronus.m_6084_() && this.dementor.m_20280_(this.patronus) <= 1620.0D;
        }

        @Override
        public void m_8056_() {
            // The target is dropped at once, so no other goal keeps chasing it.
            this.dementor.m_6710_(null);
            this.dementor.m_21573_().m_26573_();
        }

        @Override
        public void m_8041_() {
            this.patronus = null;
        }

        @Override
        public void m_8037_() {
            if (this.patronus == null) {
                return;
            }

            // Cleared on every step so a target picked up during the flight is dropped again, and
            // the navigation too, so a prowl path started past 30 blocks does not steer it back.
            this.dementor.m_6710_(null);
            this.dementor.m_21573_().m_26573_();

            Vec3 away = this.dementor.m_20182_().m_82546_(this.patronus.m_20182_());
            // If the two positions nearly coincide, a random horizontal direction with a slight
            // upward tilt replaces the undefined away vector.
            if (away.m_82556_() < 0.001D) {
                away = new Vec3(this.dementor.m_217043_().m_188500_() - 0.5D, 0.18D, this.dementor.m_217043_().m_188500_() - 0.5D);
            }

            away = away.m_82541_();
            double distance = Math.sqrt(this.dementor.m_20280_(this.patronus));
            // Flees faster when closer than 9 blocks to the patronus.
            double speed = distance < 9.0D ? 2.65D : 2.25D;

            // Each tick sets a destination 22 blocks further away and 2 blocks higher, so the
            // escape heading follows the patronus as it moves.
            Vec3 destination = this.dementor.m_20182_().m_82549_(away.m_82490_(22.0D)).m_82520_(0.0D, 2.0D, 0.0D);
            this.dementor.m_21566_().m_6849_(destination.f_82479_, destination.f_82480_, destination.f_82481_, speed);
        }

        /**
         * Picks the live patronus in the fear box with the smallest squared distance; on a tie the
         * first one listed is kept, and the result is null when there is none.
         */
        @Nullable
        private PatronusEntity findNearestPatronus() {
            AABB box = this.dementor.m_20191_().m_82400_(PATRONUS_FEAR_RADIUS);
            List<PatronusEntity> patronuses = this.dementor.m_9236_().m_6443_(PatronusEntity.class, box, Entity::m_6084_);
            PatronusEntity nearest = null;
            double nearestDistance = Double.MAX_VALUE;

            for (PatronusEntity candidate : patronuses) {
                double d = this.dementor.m_20280_(candidate);
                if (d < nearestDistance) {
                    nearestDistance = d;
                    nearest = candidate;
                }
            }

            return nearest;
        }
    }
}
