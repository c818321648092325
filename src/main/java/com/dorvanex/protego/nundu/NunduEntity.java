/*
 * Defines a large four-part hostile mob whose main attack is a sweeping breath that damages,
 * applies effects and leaves lingering clouds. The entity keeps four part hitboxes, numbers them
 * from its own id, and moves them each tick along its yaw. A synced flag tells clients when a
 * breath is running. The breath goal is gated by a server-side cooldown that counts down only
 * between breaths, and it runs a fixed 54-tick timeline of wind-up, a 35-tick active window and a
 * short tail, after which stop sets a new cooldown. Being hurt by a living attacker turns that
 * attacker's summoned inferi against this mob.
 */
package com.dorvanex.protego.nundu;

import com.dorvanex.protego.entity.InferiusEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;

import org.jetbrains.annotations.Nullable;

public class NunduEntity extends TamableAnimal {
    /**
     * Synced boolean that is true only between the breath goal's start and stop; it is registered
     * with false in the data-definition override.
     */
    private static final EntityDataAccessor<Boolean> BREATHING_PLAGUE = SynchedEntityData.m_135353_(NunduEntity.class, EntityDataSerializers.f_135035_);

    private final NunduPart headPart;
    private final NunduPart bodyPart;
    private final NunduPart rearPart;
    private final NunduPart tailPart;
    /**
     * Array order is id order: head gets id + 1, body id + 2, rear id + 3, tail id + 4.
     */
    private final NunduPart[] parts;
    /**
     * Ticks before the next breath may begin; it starts at 40, so a fresh mob waits at least 40
     * server ticks, and stop later resets it to 160 to 240.
     */
    private int plagueBreathCooldown = 40;

    public NunduEntity(EntityType<? extends NunduEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 40;

        // Each part gets its own width and height; its position is set each tick by
        // updatePartPositions, not here.
        this.headPart = new NunduPart(this, 5.0f, 4.8f);
        this.bodyPart = new NunduPart(this, 7.2f, 5.8f);
        this.rearPart = new NunduPart(this, 6.6f, 5.0f);
        this.tailPart = new NunduPart(this, 3.2f, 3.4f);
        this.parts = new NunduPart[] { this.headPart, this.bodyPart, this.rearPart, this.tailPart };
        // Reserves a block of five ids from the shared counter so the body and its four parts
        // never collide with other entities. Example: with the counter at 100, getAndAdd returns
        // 100 and leaves 105, so the body takes 101 and the override below gives the parts 102 to
        // 105.
        this.m_20234_(f_19843_.getAndAdd(this.parts.length + 1) + 1);
    }

    /**
     * Keeps part ids tied to the body's id whenever it is set, so id + 1 to id + 4 always map to
     * head, body, rear and tail. The null check covers any call made before the constructor
     * assigns the array.
     */
    @Override
    public void m_20234_(int id) {
        super.m_20234_(id);
        if (this.parts != null) {
            for (int i = 0; i < this.parts.length; i++) {
                this.parts[i].m_20234_(id + i + 1);
            }
        }
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    /**
     * Returns the internal array itself, so callers share the same part instances that movePart
     * updates.
     */
    @Override
    public PartEntity<?>[] getParts() {
        return this.parts;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(BREATHING_PLAGUE, false);
    }

    /**
     * Readable on both sides because the value is synced; the setter is private and only the
     * breath goal flips it.
     */
    public boolean isBreathingPlague() {
        return this.f_19804_.m_135370_(BREATHING_PLAGUE);
    }

    private void setBreathingPlague(boolean breathing) {
        this.f_19804_.m_135381_(BREATHING_PLAGUE, breathing);
    }

    /**
     * Base attribute values layered on the tamable-animal defaults; they must be registered
     * alongside the entity type.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 280.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22281_, 22.0D)
                .m_22268_(Attributes.f_22284_, 12.0D)
                .m_22268_(Attributes.f_22278_, 0.9D)
                .m_22268_(Attributes.f_22277_, 40.0D);
    }

    /**
     * Lower numbers win when goals compete for the same flags, so the breath goal at 2 pre-empts
     * leaping and melee whenever it can run, and floating at 1 still comes first.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new PlagueBreathGoal());
        this.f_21345_.m_25352_(3, new LeapAtTargetGoal(this, 0.50f));
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.15D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 16.0f));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));

        // Retaliating against whatever hurt this mob outranks picking the nearest player.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        this.updatePartPositions();
        // The cooldown counts down only on the server and only while no breath is in progress, so
        // the gap is measured from the end of the previous breath.
        if (!this.m_9236_().f_46443_ && this.plagueBreathCooldown > 0 && !this.isBreathingPlague()) {
            this.plagueBreathCooldown--;
        }
    }

    /**
     * Converts yaw to the horizontal forward vector (-sin, cos) and places parts along it: head
     * 5.2 ahead, rear 4.5 behind and tail 8 behind. Example: yaw 0 gives forward (0, 1), so the
     * head sits at z + 5.2 and the tail at z - 8; yaw -90 gives (1, 0), moving them along x.
     */
    private void updatePartPositions() {
        float yaw = this.m_146908_() * ((float) Math.PI / 180.0f);
        double forwardX = -Mth.m_14031_(yaw);
        double forwardZ = Mth.m_14089_(yaw);

        movePart(this.headPart, this.m_20185_() + forwardX * 5.2D, this.m_20186_() + 2.55D, this.m_20189_() + forwardZ * 5.2D);
        movePart(this.bodyPart, this.m_20185_(), this.m_20186_() + 0.25D, this.m_20189_());
        movePart(this.rearPart, this.m_20185_() - forwardX * 4.5D, this.m_20186_() + 0.2D, this.m_20189_() - forwardZ * 4.5D);
        movePart(this.tailPart, this.m_20185_() - forwardX * 8.0D, this.m_20186_() + 1.25D, this.m_20189_() - forwardZ * 8.0D);
    }

    /**
     * Copies the current position into both sets of previous-position fields before moving, so
     * interpolation between ticks starts from where the part was rather than from a stale value.
     */
    private static void movePart(NunduPart part, double x, double y, double z) {
        part.f_19854_ = part.m_20185_();
        part.f_19855_ = part.m_20186_();
        part.f_19856_ = part.m_20189_();
        part.f_19790_ = part.m_20185_();
        part.f_19791_ = part.m_20186_();
        part.f_19792_ = part.m_20189_();
        part.m_6034_(x, y, z);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Plant-type damage is rejected before the superclass sees it, so it deals nothing and
        // triggers no reaction.
        if (isPlantContactDamage(source)) {
            return false;
        }

        boolean hurt = super.m_6469_(source, amount);
        // Reacts only on the server, only after damage actually landed, and only when the causing
        // entity is living and is not this mob.
        if (hurt && !this.m_9236_().f_46443_ && source.m_7639_() instanceof LivingEntity attacker && attacker != this) {
            attacker.m_21335_(this);
            commandOwnedInferi(attacker);
        }
        return hurt;
    }

    /**
     * Searches 128 blocks around the bounding box for live inferi whose summoner has the
     * attacker's UUID, then sets this mob as their target and paths them toward it at speed 1.15.
     * Entries with no summoner are filtered out before the UUID compare, and any that cannot
     * attack this mob are left alone.
     */
    private void commandOwnedInferi(LivingEntity summoner) {
        AABB search = this.m_20191_().m_82400_(128.0D);
        List<InferiusEntity> inferi = this.m_9236_().m_6443_(InferiusEntity.class, search,
                candidate -> candidate.m_6084_()
                        && candidate.getSummoner() != null
                        && candidate.getSummoner().m_20148_().equals(summoner.m_20148_()));
        for (InferiusEntity inferius : inferi) {
            if (inferius.m_6779_(this)) {
                inferius.m_6710_(this);
                inferius.m_21573_().m_5624_(this, 1.15D);
            }
        }
    }

    /**
     * Two damage types match directly. Any other type matches only if it has a registry key
     * outside the minecraft namespace and its lower-cased path contains one of the listed words.
     * Example: "somemod:Thorn_Vine" becomes "thorn_vine" and matches, any other minecraft type
     * fails at the namespace check, and a type with no key yields false.
     */
    private static boolean isPlantContactDamage(DamageSource source) {
        if (source.m_276093_(DamageTypes.f_268585_) || source.m_276093_(DamageTypes.f_268469_)) {
            return true;
        }

        return source.m_269150_()
                .m_203543_()
                .map(ResourceKey::m_135782_)
                .map(id -> {
                    if ("minecraft".equals(id.m_135827_())) {
                        return false;
                    }
                    String path = id.m_135815_().toLowerCase();
                    return path.contains("cactus")
                            || path.contains("berry")
                            || path.contains("bush")
                            || path.contains("bramble")
                            || path.contains("nettle")
                            || path.contains("hedge")
                            || path.contains("thorn")
                            || path.contains("plant");
                })
                .orElse(false);
    }

    /**
     * Refuses the same effect that the breath and its clouds apply, so the mob is never affected
     * by its own attack.
     */
    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        if (effect.m_19544_() == MobEffects.f_19614_) {
            return false;
        }
        return super.m_7301_(effect);
    }

    /**
     * No item counts as food, so feeding is never accepted.
     */
    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    /**
     * Breeding produces no offspring.
     */
    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12356_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12360_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12359_;
    }

    @Override
    protected float m_6121_() {
        return 1.35f;
    }

    /**
     * Places the mouth 4.25 above the feet and 5.45 out horizontally toward the target. If the
     * horizontal offset is under 0.1 blocks it falls back to the look vector, then to +z, so
     * normalizing never works on a near-zero vector. Example: a target 10 blocks east gives
     * direction (1, 0, 0) and origin (x + 5.45, y + 4.25, z).
     */
    private Vec3 getMouthOrigin(LivingEntity target) {
        Vec3 horizontal = new Vec3(target.m_20185_() - this.m_20185_(), 0.0D, target.m_20189_() - this.m_20189_());
        if (horizontal.m_82556_() < 0.01D) {
            Vec3 look = this.m_20154_();
            horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }
        if (horizontal.m_82556_() < 0.01D) {
            horizontal = new Vec3(0.0D, 0.0D, 1.0D);
        }
        horizontal = horizontal.m_82541_();

        return new Vec3(this.m_20185_(), this.m_20186_() + 4.25D, this.m_20189_()).m_82549_(horizontal.m_82490_(5.45D));
    }

    /**
     * Aims at 55% of the target's box height above its bottom, at its x and z; for a 1.8-tall box
     * that is 0.99 above its feet.
     */
    private static Vec3 targetPoint(LivingEntity target) {
        AABB box = target.m_20191_();
        return new Vec3(target.m_20185_(), box.f_82289_ + box.m_82376_() * 0.55D, target.m_20189_());
    }

    /**
     * Ray-casts against block collision shapes and ignores fluids. The path counts as clear on a
     * miss, or when the hit lands within about 0.59 blocks (0.35 squared) of the aim point, so a
     * block touching the target does not block it.
     */
    private boolean hasBreathLineOfSight(Vec3 origin, LivingEntity target) {
        Vec3 end = targetPoint(target);
        HitResult hit = this.m_9236_().m_45547_(new ClipContext(
                origin,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this));
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82450_().m_82557_(end) < 0.35D;
    }

    /**
     * Runs one breath as a fixed timeline counted in breathTicks: 1 to 11 is wind-up, 12 to 46 is
     * active, and it runs on until 54. With pulses every 6 and clouds every 9 active ticks, one
     * breath deals damage at ticks 12, 18, 24, 30, 36 and 42 and spawns cloud waves at 12, 21, 30
     * and 39.
     */
    private class PlagueBreathGoal extends Goal {
        private static final int TOTAL_TICKS = 54;
        private static final int ACTIVE_START = 12;
        private static final int ACTIVE_END = 46;
        private static final double MAX_RANGE = 28.0D;
        private static final double SWEEP_HALF_ANGLE = Math.toRadians(38.0D);

        /**
         * Incremented at the start of each tick, so the first tick sees 1.
         */
        private int breathTicks;
        /**
         * Captured at start; later target changes do not redirect a breath in progress.
         */
        private LivingEntity breathTarget;

        private PlagueBreathGoal() {
            // Claims movement and looking, so lower-priority goals using those flags pause during
            // the breath.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Starts only with a live target, a zero cooldown, a mouth-to-target distance between 2.5
         * and 28 blocks (6.25 to 784 squared) and a clear breath line.
         */
        @Override
        public boolean m_8036_() {
            LivingEntity target = NunduEntity.this.m_5448_();
            if (target == null || !target.m_6084_() || NunduEntity.this.plagueBreathCooldown > 0) {
                return false;
            }
            Vec3 origin = NunduEntity.this.getMouthOrigin(target);
            double mouthDistanceSqr = targetPoint(target).m_82557_(origin);
            return mouthDistanceSqr >= 6.25D
                    && mouthDistanceSqr <= MAX_RANGE * MAX_RANGE
                    && NunduEntity.this.hasBreathLineOfSight(origin, target);
        }

        /**
         * Ends when the captured target dies or after 54 ticks; range and line of sight are not
         * rechecked once the breath has started.
         */
        @Override
        public boolean m_8045_() {
            return this.breathTarget != null && this.breathTarget.m_6084_() && this.breathTicks < TOTAL_TICKS;
        }

        @Override
        public void m_8056_() {
            this.breathTarget = NunduEntity.this.m_5448_();
            this.breathTicks = 0;
            // Navigation is stopped here and again every tick so the mob stands still while
            // breathing.
            NunduEntity.this.m_21573_().m_26573_();
            NunduEntity.this.setBreathingPlague(true);
            NunduEntity.this.m_5496_(SoundEvents.f_12363_, 2.1f, 0.72f);
        }

        @Override
        public void m_8041_() {
            NunduEntity.this.setBreathingPlague(false);
            // The new cooldown is 160 plus 0 to 80, so 160 to 240 ticks, counted down by the
            // aiStep override.
            NunduEntity.this.plagueBreathCooldown = 160 + NunduEntity.this.m_217043_().m_188503_(81);
            this.breathTarget = null;
            this.breathTicks = 0;
        }

        @Override
        public void m_8037_() {
            this.breathTicks++;
            NunduEntity.this.m_21573_().m_26573_();

            if (this.breathTarget != null) {
                double dx = this.breathTarget.m_20185_() - NunduEntity.this.m_20185_();
                double dz = this.breathTarget.m_20189_() - NunduEntity.this.m_20189_();
                // Turns only when the target is more than 0.2 blocks away horizontally, where
                // atan2 gives a usable angle. Subtracting 90 converts the angle from +x into this
                // yaw convention: a target due east (dz 0) gives -90, matching the forward vector
                // used for the parts.
                if (dx * dx + dz * dz > 0.04D) {
                    float desiredYaw = (float) (Mth.m_14136_(dz, dx) * (180.0D / Math.PI)) - 90.0f;
                    // Moves 35% of the remaining angle each tick (from 0 toward 90 lands at 31.5)
                    // and applies the result to body, head and yaw together.
                    float yaw = Mth.m_14189_(0.35f, NunduEntity.this.m_146908_(), desiredYaw);
                    NunduEntity.this.m_146922_(yaw);
                    NunduEntity.this.m_5618_(yaw);
                    NunduEntity.this.m_5616_(yaw);
                }

                // During the active window the head follows the sweeping aim point 20 blocks out;
                // otherwise it looks at the target's aim height.
                if (this.breathTicks >= ACTIVE_START && this.breathTicks <= ACTIVE_END) {
                    Vec3 origin = this.currentOrigin();
                    Vec3 aimPoint = origin.m_82549_(this.currentDirection(origin).m_82490_(20.0D));
                    NunduEntity.this.m_21563_().m_24950_(aimPoint.f_82479_, aimPoint.f_82480_, aimPoint.f_82481_, 90.0f, 90.0f);
                } else {
                    NunduEntity.this.m_21563_().m_24950_(this.breathTarget.m_20185_(), targetPoint(this.breathTarget).f_82480_, this.breathTarget.m_20189_(), 90.0f, 90.0f);
                }
            }

            // Effects run even if the target reference was cleared; each helper checks it itself.
            if (this.breathTicks >= ACTIVE_START && this.breathTicks <= ACTIVE_END) {
                emitBreathParticles();
                if ((this.breathTicks - ACTIVE_START) % 6 == 0) {
                    damageBreathCone();
                }
                if ((this.breathTicks - ACTIVE_START) % 9 == 0) {
                    spawnLingeringCloudTrail();
                }
            }
        }

        private Vec3 currentOrigin() {
            return NunduEntity.this.getMouthOrigin(this.breathTarget);
        }

        /**
         * Unit vector from the mouth to the target's aim point.
         */
        private Vec3 baseDirection(Vec3 origin) {
            return targetPoint(this.breathTarget).m_82546_(origin).m_82541_();
        }

        /**
         * Swings the aim left and right through one full sine cycle across the 34-tick active
         * span, peaking at 38 degrees. Example: tick 12 gives 0, about 20.5 gives +38, 29 gives 0
         * again, about 37.5 gives -38, and 46 ends back at 0.
         */
        private Vec3 currentDirection(Vec3 origin) {
            Vec3 base = baseDirection(origin);
            double progress = Mth.m_14008_((this.breathTicks - ACTIVE_START) / 34.0D, 0.0D, 1.0D);
            double sweepAngle = Math.sin(progress * Math.PI * 2.0D) * SWEEP_HALF_ANGLE;
            // Horizontal vector perpendicular to base, since their dot product is zero. If base
            // points straight up or down, it falls back to the perpendicular of the yaw-derived
            // forward vector.
            Vec3 side = new Vec3(-base.f_82481_, 0.0D, base.f_82479_);
            if (side.m_82556_() < 0.00001D) {
                float yaw = NunduEntity.this.m_146908_() * ((float) Math.PI / 180.0f);
                side = new Vec3(Mth.m_14089_(yaw), 0.0D, Mth.m_14031_(yaw));
            }
            side = side.m_82541_();

            // Rotates base toward side by the sweep angle; the final normalize keeps the result a
            // unit vector.
            return base.m_82490_(Math.cos(sweepAngle))
                    .m_82549_(side.m_82490_(Math.sin(sweepAngle)))
                    .m_82541_();
        }

        /**
         * Server-only particles: a puff at the mouth, rings along the aim line and randomly
         * scattered specks.
         */
        private void emitBreathParticles() {
            if (!(NunduEntity.this.m_9236_() instanceof ServerLevel server) || this.breathTarget == null) {
                return;
            }

            Vec3 origin = currentOrigin();
            Vec3 direction = currentDirection(origin);

            server.m_8767_(ParticleTypes.f_123763_, origin.f_82479_, origin.f_82480_, origin.f_82481_, 10, 0.38D, 0.28D, 0.38D, 0.045D);
            server.m_8767_(ParticleTypes.f_123755_, origin.f_82479_, origin.f_82480_, origin.f_82481_, 3, 0.26D, 0.22D, 0.26D, 0.025D);

            // Steps 1.1 blocks from 1 to 26, giving 23 points, with spread growing from about 0.17
            // at 1 block to about 1.25 at 25.2. The third particle kind appears only where the
            // distance in tenths of a block falls in the first 14 of each 40; for example 1.0
            // gives 10 and shows, while 2.1 gives 21 and does not.
            for (double distance = 1.0D; distance <= 26.0D; distance += 1.1D) {
                Vec3 center = origin.m_82549_(direction.m_82490_(distance));
                double radius = 0.12D + distance * 0.045D;
                server.m_8767_(ParticleTypes.f_123763_, center.f_82479_, center.f_82480_, center.f_82481_, 4, radius * 0.5D, radius * 0.34D, radius * 0.5D, 0.02D);
                server.m_8767_(ParticleTypes.f_175833_, center.f_82479_, center.f_82480_, center.f_82481_, 2, radius * 0.55D, radius * 0.38D, radius * 0.55D, 0.008D);
                if (((int) (distance * 10.0D)) % 40 < 14) {
                    server.m_8767_(ParticleTypes.f_123755_, center.f_82479_, center.f_82480_, center.f_82481_, 1, radius * 0.24D, radius * 0.18D, radius * 0.24D, 0.012D);
                }
            }

            // Places 18 specks at random distances from 3 to 26 blocks, offset by Gaussian noise
            // whose spread grows with distance and is flattened to 55% vertically.
            for (int i = 0; i < 18; i++) {
                double distance = 3.0D + NunduEntity.this.m_217043_().m_188500_() * (MAX_RANGE - 5.0D);
                double spread = 0.25D + distance * 0.075D;
                Vec3 side = new Vec3(
                        NunduEntity.this.m_217043_().m_188583_() * spread,
                        NunduEntity.this.m_217043_().m_188583_() * spread * 0.55D,
                        NunduEntity.this.m_217043_().m_188583_() * spread);
                Vec3 point = origin.m_82549_(direction.m_82490_(distance)).m_82549_(side);
                server.m_8767_(ParticleTypes.f_175833_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.1D, 0.1D, 0.1D, 0.01D);
            }

            // Plays a sound every 10 active ticks: at 12, 22, 32 and 42.
            if ((this.breathTicks - ACTIVE_START) % 10 == 0) {
                NunduEntity.this.m_5496_(SoundEvents.f_11705_, 1.15f, 0.62f);
            }
        }

        /**
         * Each wave places four clouds at 6, 12, 18 and 24 blocks along the current aim. Each
         * point is clipped against blocks, and on a hit it is pulled back 0.55 blocks along the
         * aim so the cloud sits in front of the surface instead of inside it.
         */
        private void spawnLingeringCloudTrail() {
            if (!(NunduEntity.this.m_9236_() instanceof ServerLevel server) || this.breathTarget == null) {
                return;
            }

            Vec3 origin = currentOrigin();
            Vec3 direction = currentDirection(origin);
            double[] distances = new double[] { 6.0D, 12.0D, 18.0D, 24.0D };
            for (double distance : distances) {
                Vec3 intended = origin.m_82549_(direction.m_82490_(distance));
                HitResult hit = NunduEntity.this.m_9236_().m_45547_(new ClipContext(
                        origin,
                        intended,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        NunduEntity.this));
                Vec3 point = hit.m_6662_() == HitResult.Type.MISS ? intended : hit.m_82450_().m_82546_(direction.m_82490_(0.55D));
                AreaEffectCloud cloud = new AreaEffectCloud(NunduEntity.this.m_9236_(), point.f_82479_, point.f_82480_, point.f_82481_);
                // Owned by this mob, so effects from the cloud are attributed to it.
                cloud.m_19718_(NunduEntity.this);
                // Grows with distance as 3.0 + distance / 24 * 0.9, giving 3.225 at 6 blocks and
                // 3.9 at 24.
                cloud.m_19712_(3.0f + (float) (distance / 24.0D) * 0.9f);
                cloud.m_19740_(4);
                cloud.m_19734_(120);
                cloud.m_19738_(-0.015f);
                cloud.m_19732_(-0.2f);
                cloud.m_19724_(ParticleTypes.f_123763_);
                cloud.m_19714_(0x5E8A4C);
                cloud.m_19716_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
                NunduEntity.this.m_9236_().m_7967_(cloud);
                server.m_8767_(ParticleTypes.f_123763_, point.f_82479_, point.f_82480_, point.f_82481_, 18, 1.15D, 0.7D, 1.15D, 0.035D);
                server.m_8767_(ParticleTypes.f_175833_, point.f_82479_, point.f_82480_, point.f_82481_, 10, 1.3D, 0.85D, 1.3D, 0.02D);
            }
        }

        /**
         * Each pulse collects live entities near the aim line, excluding this mob, any other
         * NunduEntity and allies. It then hits only those within 28 blocks of the mouth, inside
         * the cone and with a clear breath line.
         */
        private void damageBreathCone() {
            if (this.breathTarget == null) {
                return;
            }

            Vec3 origin = currentOrigin();
            Vec3 direction = currentDirection(origin);
            // The box spans the full 28-block aim line and is grown 15 blocks each way so the
            // cone's width at range (28 * sin 30.7, about 14.3) fits inside it.
            AABB searchBox = new AABB(origin, origin.m_82549_(direction.m_82490_(MAX_RANGE))).m_82400_(15.0D);
            List<LivingEntity> victims = NunduEntity.this.m_9236_().m_6443_(LivingEntity.class, searchBox,
                    living -> living != NunduEntity.this && living.m_6084_() && !(living instanceof NunduEntity) && !NunduEntity.this.m_7307_(living));

            for (LivingEntity victim : victims) {
                Vec3 point = targetPoint(victim);
                Vec3 delta = point.m_82546_(origin);
                double distance = delta.m_82553_();
                // Skipping near-zero distances keeps the division on the next line from blowing
                // up.
                if (distance < 0.001D || distance > MAX_RANGE) {
                    continue;
                }
                // Cosine of the angle between the aim and the direction to the victim; 0.86 is the
                // cone edge.
                double alignment = direction.m_82526_(delta.m_82490_(1.0D / distance));
                if (alignment < 0.86D || !NunduEntity.this.hasBreathLineOfSight(origin, victim)) {
                    continue;
                }

                // Deals 5.5 damage as a mob attack from this entity, then applies two effects: the
                // cloud's kind for 160 ticks at amplifier 1, and another for 100 ticks at
                // amplifier 0.
                victim.m_6469_(NunduEntity.this.m_269291_().m_269333_(NunduEntity.this), 5.5f);
                victim.m_147207_(new MobEffectInstance(MobEffects.f_19614_, 160, 1), NunduEntity.this);
                victim.m_147207_(new MobEffectInstance(MobEffects.f_19613_, 100, 0), NunduEntity.this);
            }
        }
    }
}
