/*
 * A flying hostile boss that fights with melee goals and, on a cooldown, charges a cast of the
 * BossBootstrap.INVERSIO spell: either a targeted cast aimed at one entity or a radial cast while
 * spinning in place. All server logic runs from m_8119_. Each tick it updates the boss bar, then
 * either steers the scripted descent started by beginRitualLanding, or moves the cycle along:
 * beamCooldown counts down, a charge starts, castTicks counts down, and the spell fires. An ally,
 * matched by the EzkidrisEntity type or by the UUID given to setEzkidris and saved in the tag, is
 * excluded from targeting, melee and incoming damage. On death it drops an INVERSIO scroll and
 * arcane essence.
 */
package com.dorvanex.protego.boss;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HaunterEntity extends PathfinderMob implements Enemy {
    /**
     * Yellow progress bar whose value is set each server tick to m_21223_() divided by m_21233_().
     * Players are added in m_6457_ and removed in m_6452_.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
            m_5446_(), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);

    /**
     * UUID of the allied entity. While it is null, only EzkidrisEntity instances count as the
     * ally. It is saved and loaded under the "Ezkidris" key.
     */
    private UUID ezkidris;

    /**
     * Ticks left before a new charge may begin. It only counts down while no charge or landing is
     * running, and it can go below zero while no valid target exists. After a cast it is reset to
     * 105–149 for a radial cast, 70–104 for a targeted cast, or 30 if the target was lost. A
     * finished landing raises it to at least 45.
     */
    private int beamCooldown = 55;
    /**
     * Ticks left in the current charge, where any value above zero means charging. A charge starts
     * at 30 for a radial cast and 18 for a targeted cast.
     */
    private int castTicks = 0;
    /**
     * Entity locked in when a targeted charge starts, so aiming follows that entity even if the AI
     * target changes meanwhile. It is null for radial charges and after every cast.
     */
    private UUID beamTarget;
    private boolean radialCast;
    /**
     * While true, m_8119_ hands control to tickRitualLanding and skips targeting and casting. A
     * charge already underway is frozen and resumes after landing.
     */
    private boolean ritualLanding;
    private Vec3 ritualLandingTarget;
    /**
     * Counts landing ticks. Once it passes 125, the landing snaps to its target, so a blocked
     * descent cannot run forever.
     */
    private int ritualLandingTicks;
    /**
     * The same MagicData instance is passed to every cast this mob makes.
     */
    private final MagicData magicData = new MagicData(true);

    public HaunterEntity(EntityType<? extends HaunterEntity> type, Level level) {
        super(type, level);
        // Movement is handed to a FlyingMoveControl with a turn limit of 20, which m_6037_'s
        // FlyingPathNavigation steers.
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.f_21364_ = 180;
    }

    /**
     * Attribute defaults layered on Mob.m_21552_(). Each m_22268_ call fixes one attribute's base
     * value for every new instance.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 750.0)
                .m_22268_(Attributes.f_22280_, 0.34)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22281_, 10.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22278_, 0.7);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.m_26440_(false);
        nav.m_7008_(true);
        return nav;
    }

    @Override
    protected void m_8099_() {
        // Melee has the highest movement priority (1, at speed 1.15), ahead of wandering (4) and
        // looking at players within 40 (5). For targets, retaliation against an attacker (1) wins
        // over seeking the nearest player (2).
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.15D, true));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 40.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public void setEzkidris(UUID ezkidris) {
        this.ezkidris = ezkidris;
    }

    public boolean isCastingVisual() {
        return castTicks > 0;
    }

    public void beginRitualLanding(double x, double y, double z) {
        ritualLanding = true;
        ritualLandingTarget = new Vec3(x, y, z);
        ritualLandingTicks = 0;
        m_21573_().m_26573_();
        m_20242_(true);
        f_19789_ = 0.0F;
    }

    /**
     * True for any EzkidrisEntity, or for an entity whose UUID equals the stored one. A null
     * entity gives false, because instanceof fails and the null check guards the UUID comparison.
     */
    private boolean isEzkidris(Entity entity) {
        return entity instanceof EzkidrisEntity || ezkidris != null && entity != null && ezkidris.equals(entity.m_20148_());
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Treats the ally as on the same side, in addition to whatever the parent class already
        // counts as allied.
        return isEzkidris(entity) || super.m_7307_(entity);
    }

    @Override
    public boolean m_6779_(LivingEntity entity) {
        // Refuses the ally as an attack target, whatever the parent class would allow.
        return !isEzkidris(entity) && super.m_6779_(entity);
    }

    @Override
    public void m_6710_(LivingEntity target) {
        // Swaps the ally for null before storing, so no goal can make this mob target it.
        if (target != null && isEzkidris(target)) {
            target = null;
        }
        super.m_6710_(target);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Called with true every tick, on both sides, before the server-only branch.
        m_20242_(true);
        // The rest runs only when m_9236_().f_46443_ is false.
        if (!m_9236_().f_46443_) {
            bossEvent.m_142711_(m_21223_() / m_21233_());
            if (ritualLanding) {
                tickRitualLanding();
                return;
            }
            LivingEntity target = m_5448_();
            // Drops a target that m_6779_ now rejects, such as the ally, so it is neither aimed at
            // nor charged.
            if (target != null && !m_6779_(target)) {
                m_6710_(null);
                target = null;
            }
            if (castTicks > 0) {
                castTicks--;
                // The stored UUID is looked up again each tick. A targeted charge falls back to
                // the current AI target only when that lookup gives nothing.
                LivingEntity liveTarget = getBeamTarget();
                if (!radialCast) {
                    if (liveTarget == null) {
                        liveTarget = target;
                    }
                    if (liveTarget != null) {
                        aimAt(liveTarget);
                    }
                } else {
                    // Spin in place while charging the radial cast
                    m_146922_(m_146908_() + 9.0F);
                    // Head and both body rotation fields are set to match, so the whole model
                    // turns together.
                    m_5616_(m_146908_());
                    f_20883_ = m_146908_();
                    f_20886_ = m_146908_();
                    f_20884_ = m_146908_();
                }
                // Fires on the tick the countdown reaches zero, after the final aim.
                if (castTicks == 0) {
                    if (radialCast) {
                        ((InversioSpell) BossBootstrap.INVERSIO.get()).castRadial(m_9236_(), 3, this, CastSource.MOB, magicData);
                        // m_188503_(45) adds 0 to 44, giving 105–149 ticks.
                        beamCooldown = 105 + f_19796_.m_188503_(45);
                    } else if (liveTarget != null) {
                        // Aims once more right before casting, so the spell leaves from the latest
                        // predicted position.
                        aimAt(liveTarget);
                        BossBootstrap.INVERSIO.get().onCast(m_9236_(), 3, this, CastSource.MOB, magicData);
                        beamCooldown = 70 + f_19796_.m_188503_(35);
                    } else {
                        // The targeted entity is dead or gone, so the cast is skipped and a short
                        // 30-tick wait allows a quick retry.
                        beamCooldown = 30;
                    }
                    // Clears the charge state so the next charge picks its kind and target afresh.
                    radialCast = false;
                    this.beamTarget = null;
                }
            } else {
                beamCooldown--;
                // A charge needs the cooldown spent and a living target with m_20280_ strictly
                // between 36 and 2500, the squares of 6 and 50.
                if (beamCooldown <= 0 && target != null && target.m_6084_() && m_20280_(target) > 36.0D && m_20280_(target) < 2500.0D) {
                    // A radial cast happens only below 625 (25 squared) and on a 30% roll. For
                    // example, at 400 there is a 30% radial chance, while at 900 the cast is
                    // always targeted.
                    radialCast = m_20280_(target) < 625.0D && f_19796_.m_188501_() < 0.3F;
                    castTicks = radialCast ? 30 : 18;
                    beamTarget = radialCast ? null : target.m_20148_();
                    f_21344_.m_26573_();
                    if (!radialCast) {
                        aimAt(target);
                    }
                }
            }
        }
    }

    private void tickRitualLanding() {
        // A landing with no destination is simply cancelled.
        if (ritualLandingTarget == null) {
            ritualLanding = false;
            return;
        }
        ritualLandingTicks++;
        f_19789_ = 0.0F;
        m_21573_().m_26573_();
        Vec3 toLanding = ritualLandingTarget.m_82546_(m_20182_());
        Vec3 horizontal = new Vec3(toLanding.f_82479_, 0.0D, toLanding.f_82481_);
        double horizontalDistance = horizontal.m_82553_();
        // Positive while this mob is above the destination.
        double verticalDelta = m_20186_() - ritualLandingTarget.f_82480_;
        // Finishes when within 0.70 horizontally and 0.65 vertically, or after 125 ticks. In both
        // cases it snaps to the destination with zero motion.
        if (horizontalDistance < 0.70D && Math.abs(verticalDelta) < 0.65D || ritualLandingTicks > 125) {
            m_7678_(ritualLandingTarget.f_82479_, ritualLandingTarget.f_82480_, ritualLandingTarget.f_82481_, m_146908_(), 0.0F);
            m_20256_(Vec3.f_82478_);
            f_19789_ = 0.0F;
            ritualLanding = false;
            ritualLandingTarget = null;
            // Ensures at least 45 ticks pass after landing before any charge can start.
            beamCooldown = Math.max(beamCooldown, 45);
            return;
        }

        // Avoids normalizing a near-zero vector when already directly above the destination.
        Vec3 direction = horizontalDistance > 0.001D ? horizontal.m_82541_() : Vec3.f_82478_;
        // Speed grows with distance and is bounded to 0.16–0.46. At 10 blocks it is 0.12 + 0.25 =
        // 0.37. At 1 block 0.145 becomes 0.16. At 20 blocks 0.62 becomes 0.46.
        double speed = Mth.m_14008_(0.12D + horizontalDistance * 0.025D, 0.16D, 0.46D);
        // Downward speed grows with height above the destination and is bounded to 0.07–0.24. From
        // 5 blocks above it is 0.07 + 0.11 = 0.18.
        double vertical = -Mth.m_14008_(0.07D + Math.max(0.0D, verticalDelta) * 0.022D, 0.07D, 0.24D);
        // When less than 0.35 above, or below, the destination, it drifts upward slightly instead.
        if (verticalDelta < 0.35D) {
            vertical = 0.04D;
        }
        Vec3 desired = new Vec3(direction.f_82479_ * speed, vertical, direction.f_82481_ * speed);
        // Blends 60% of the current velocity with 40% of the desired one, which smooths the turns.
        Vec3 next = m_20184_().m_82490_(0.60D).m_82549_(desired.m_82490_(0.40D));
        m_20256_(next);
        if (next.m_165925_() > 0.001D) {
            // Converts the atan2 heading to the yaw convention by subtracting 90 degrees. m_14189_
            // then eases the yaw 0.18 of the way toward it each tick.
            float targetYaw = (float) (Mth.m_14136_(next.f_82481_, next.f_82479_) * (180.0D / Math.PI)) - 90.0F;
            m_146922_(Mth.m_14189_(0.18F, m_146908_(), targetYaw));
            m_5616_(m_146908_());
            f_20883_ = m_146908_();
            f_20886_ = m_146908_();
            f_20884_ = m_146908_();
        }
    }

    private LivingEntity getBeamTarget() {
        // Returns null on the client, with no stored UUID, or when the entity is missing or dead.
        if (beamTarget == null || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(beamTarget);
        if (entity instanceof LivingEntity living && living.m_6084_()) {
            return living;
        }
        return null;
    }

    private void aimAt(LivingEntity target) {
        // Leads the target by adding 1.5 times its m_20184_ vector to its m_146892_ point.
        Vec3 targetPos = target.m_146892_().m_82549_(target.m_20184_().m_82490_(1.5D));
        Vec3 delta = targetPos.m_82546_(m_146892_());
        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * (180.0D / Math.PI)) - 90.0F;
        // Pitch is negated because upward deltas need negative pitch. It is clamped to ±85 below.
        float pitch = (float) (-(Mth.m_14136_(delta.f_82480_, horizontal) * (180.0D / Math.PI)));
        m_146922_(yaw);
        m_5616_(yaw);
        f_20883_ = yaw;
        f_20886_ = yaw;
        f_20884_ = yaw;
        m_146926_(Mth.m_14036_(pitch, -85.0F, 85.0F));
        // Copies the new pitch into f_19860_ so no interpolation from the old pitch is drawn.
        f_19860_ = m_146909_();
        m_21563_().m_24950_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 180.0F, 180.0F);
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Melee never lands on the ally. On a successful hit, the target is pushed 0.45 along this
        // mob's m_20154_ vector.
        if (isEzkidris(target)) {
            return false;
        }
        boolean hit = super.m_7327_(target);
        if (hit) {
            target.m_20256_(target.m_20184_().m_82549_(m_20154_().m_82490_(0.45D)));
        }
        return hit;
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Always false, so landings, including the ritual snap, cause no fall damage.
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity entity = source.m_7639_();
        Entity direct = source.m_7640_();
        // Damage is ignored if the ally is either the causing entity or the direct one, such as a
        // projectile it fired.
        if (isEzkidris(entity) || isEzkidris(direct)) {
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // Drops happen on the server only, before the parent death handling: an INVERSIO level 1
        // scroll plus essence stacks of 64 and 28.
        if (!m_9236_().f_46443_) {
            ItemStack inversio = new ItemStack(ItemRegistry.SCROLL.get());
            ISpellContainer.createScrollContainer(BossBootstrap.INVERSIO.get(), 1, inversio);
            m_19983_(inversio);
            m_19983_(new ItemStack(ItemRegistry.ARCANE_ESSENCE.get(), 64));
            m_19983_(new ItemStack(ItemRegistry.ARCANE_ESSENCE.get(), 28));
        }
        super.m_6667_(source);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        bossEvent.m_6539_(player);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ezkidris != null) {
            tag.m_128362_("Ezkidris", ezkidris);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Ezkidris")) {
            ezkidris = tag.m_128342_("Ezkidris");
        }
    }
}
