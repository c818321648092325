/*
 * A Parrot-based mob that attacks at range with small fireballs, keeps a timed lock on whoever
 * last hurt it, turns into a dropped egg item in place of most lethal hits, and periodically drops
 * feathers. The damage handler sets the lock fields, the server branch of m_8107_ counts them down
 * and expires them, and ForcedRetaliationGoal reads them to keep the target. On save the lock's
 * target is written as a UUID, which the first server tick after loading resolves back to an
 * entity. The egg item is the BlockItem for PHOENIX_EGG, the block that PhoenixEggBlockEntity is
 * registered for.
 */
package com.dorvanex.protego.phoenix;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PhoenixEntity extends Parrot implements RangedAttackMob {
    /**
     * Ticks left before the next feather drop; it starts from nextShedCooldown and is counted down
     * only on the server.
     */
    private int featherShedCooldown;
    /**
     * The attacker under lock, paired with the ticks left on that lock; each qualifying hit sets
     * the count to 600, and it is cleared when the count runs out, the target fails m_6084_() or
     * the target moves out of range.
     */
    private LivingEntity forcedRetaliationTarget;
    private int forcedRetaliationTicks;
    // The saved target of a lock loaded from disk, found again on the next server tick.
    private UUID forcedRetaliationTargetId;

    public PhoenixEntity(EntityType<? extends Parrot> type, Level level) {
        super(type, level);
        this.f_21364_ = 6;
        this.featherShedCooldown = nextShedCooldown();
    }

    /**
     * Hides Parrot's static method of the same name: it starts from Parrot's attribute set and
     * sets five attributes on top, and PhoenixBootstrap passes the result to the attribute event.
     */
    public static AttributeSupplier.Builder m_29438_() {
        return Parrot.m_29438_()
            .m_22268_(Attributes.f_22276_, 44.0D)
            .m_22268_(Attributes.f_22279_, 0.32D)
            .m_22268_(Attributes.f_22280_, 0.52D)
            .m_22268_(Attributes.f_22277_, 36.0D)
            .m_22268_(Attributes.f_22281_, 5.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new RangedAttackGoal(this, 1.2D, 28, 24.0f));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        // The lock goal has priority 0 in this selector, so it outranks HurtByTargetGoal at
        // priority 1.
        this.f_21346_.m_25352_(0, new ForcedRetaliationGoal());
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    /* Lava does not hurt the phoenix. */
    @Override
    public void m_20093_() {
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage with the f_268745_ tag is ignored completely: no lock is set, no egg is made, and
        // false is returned.
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            return false;
        }

        // On the server, a living attacker other than the phoenix itself starts or renews a
        // 600-tick lock, unless it is a player for which m_5833_() is true; a later attacker
        // replaces the earlier one.
        if (!this.m_9236_().f_46443_ && source.m_7639_() instanceof LivingEntity attacker && attacker != this && !(attacker instanceof Player player && player.m_5833_())) {
            forcedRetaliationTarget = attacker;
            forcedRetaliationTicks = 600;
            this.m_6710_(attacker);
        }

        // A hit of at least m_21223_() without the f_268738_ tag never reaches the parent handler:
        // the server turns the phoenix into an egg and both sides return true. For example, if
        // m_21223_() is 10, a hit of 10 or more becomes an egg.
        if (!source.m_269533_(DamageTypeTags.f_268738_) && amount >= this.m_21223_()) {
            if (!this.m_9236_().f_46443_) {
                becomeEgg();
            }
            return true;
        }

        boolean hurt = super.m_6469_(source, amount);
        // Re-applies the locked attacker after the parent handler has run, so the lock's target is
        // the one left set once the hit has been processed.
        if (hurt && !this.m_9236_().f_46443_ && forcedRetaliationTarget != null) {
            this.m_6710_(forcedRetaliationTarget);
        }
        return hurt;
    }

    private void becomeEgg() {
        // Does nothing when m_213877_() is already true.
        if (m_213877_()) {
            return;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_(), 70, 0.6, 0.75, 0.6, 0.035);
            serverLevel.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 0.45, this.m_20189_(), 34, 0.5, 0.5, 0.5, 0.025);
            serverLevel.m_8767_(ParticleTypes.f_123783_, this.m_20185_(), this.m_20186_() + 0.3, this.m_20189_(), 90, 0.65, 0.35, 0.65, 0.025);
        }

        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11874_, SoundSource.NEUTRAL, 1.45F, 0.65F);
        // Drops a single egg item before m_146870_ ends this entity.
        this.m_19983_(new ItemStack(PhoenixBootstrap.PHOENIX_EGG_ITEM));
        this.m_146870_();
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // The client side only shows ambient particles, on calls where the bound-4 draw is zero,
        // and skips every state update below.
        if (this.m_9236_().f_46443_) {
            if (this.f_19796_.m_188503_(4) == 0) {
                double x = this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * 0.65D;
                double y = this.m_20186_() + 0.35D + this.f_19796_.m_188500_() * 0.9D;
                double z = this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * 0.65D;
                this.m_9236_().m_7106_(ParticleTypes.f_123744_, x, y, z, 0.0D, 0.015D, 0.0D);
            }
            return;
        }

        if (forcedRetaliationTicks > 0) {
            forcedRetaliationTicks--;
            // A UUID restored from disk is looked up only once and cleared right after, so if the
            // entity is not found on that first tick the lock ends just below.
            if (forcedRetaliationTarget == null && forcedRetaliationTargetId != null
                    && ((ServerLevel) this.m_9236_()).m_8791_(forcedRetaliationTargetId) instanceof LivingEntity saved) {
                forcedRetaliationTarget = saved;
            }
            forcedRetaliationTargetId = null;
            // The value of m_20280_ is compared with 48 × 48 = 2304, a 48-block limit written in
            // squared form.
            if (forcedRetaliationTarget == null || !forcedRetaliationTarget.m_6084_() || this.m_20280_(forcedRetaliationTarget) > 48.0D * 48.0D) {
                forcedRetaliationTarget = null;
                forcedRetaliationTicks = 0;
            }
        } else {
            // With no ticks left the reference is dropped, so the goal and the save code see no
            // target.
            forcedRetaliationTarget = null;
        }

        // While the cooldown runs nothing else happens; at zero the lookup below runs on every
        // tick until it returns non-null, and only then is a new cooldown drawn.
        if (featherShedCooldown > 0) {
            featherShedCooldown--;
            return;
        }

        if (this.m_9236_().m_45930_(this, 28.0D) != null) {
            this.m_19983_(new ItemStack(PhoenixBootstrap.PHOENIX_FEATHER));
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 0.85D, this.m_20189_(), 12, 0.35D, 0.35D, 0.35D, 0.02D);
            }
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_144243_, SoundSource.NEUTRAL, 0.8F, 1.4F);
            featherShedCooldown = nextShedCooldown();
        }
    }

    private int nextShedCooldown() {
        // 9,600 ticks (8 minutes at 20 per second) plus the draw with bound 7,201; a draw of
        // 3,600, for example, gives 13,200 ticks.
        return 20 * 60 * 8 + this.f_19796_.m_188503_(20 * 60 * 6 + 1);
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // Fires only when m_142582_(target) holds.
        if (!m_142582_(target)) {
            return;
        }

        // The direction uses m_20227_ at 0.5 on the target and 0.55 on this mob, but the fireball
        // is then moved to m_20227_(0.65) on this mob, so the start point and the aiming point
        // differ.
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20227_(0.5D) - this.m_20227_(0.55D);
        double dz = target.m_20189_() - this.m_20189_();
        SmallFireball fireball = new SmallFireball(this.m_9236_(), this, dx, dy, dz);
        fireball.m_6034_(this.m_20185_(), this.m_20227_(0.65D), this.m_20189_());
        this.m_9236_().m_7967_(fireball);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0F, 1.25F + this.f_19796_.m_188501_() * 0.2F);
    }

    /**
     * Every interaction returns PASS, and m_6898_ below returns false for any stack, so the Parrot
     * versions of these hooks are not used.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        return false;
    }

    /**
     * Target goal that re-sets the locked attacker on every tick while the lock is active; it
     * holds the TARGET flag, so it competes with HurtByTargetGoal for that slot.
     */
    private final class ForcedRetaliationGoal extends Goal {
        ForcedRetaliationGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            return forcedRetaliationTicks > 0 && forcedRetaliationTarget != null && forcedRetaliationTarget.m_6084_();
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8056_() {
            PhoenixEntity.this.m_6710_(forcedRetaliationTarget);
        }

        @Override
        public void m_8037_() {
            PhoenixEntity.this.m_6710_(forcedRetaliationTarget);
        }

        @Override
        public void m_8041_() {
            // Clears the target only when the lock has really ended; if the goal stops for any
            // other reason, the target the lock set is left in place.
            if (forcedRetaliationTicks <= 0 || forcedRetaliationTarget == null || !forcedRetaliationTarget.m_6084_()) {
                PhoenixEntity.this.m_6710_(null);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("PhoenixFeatherCooldown", featherShedCooldown);
        tag.m_128405_("PhoenixRetaliationTicks", forcedRetaliationTicks);
        // Only the UUID is stored; m_7378_ keeps it in forcedRetaliationTargetId until the next
        // server tick resolves it.
        if (forcedRetaliationTarget != null) {
            tag.m_128362_("PhoenixRetaliationTarget", forcedRetaliationTarget.m_20148_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing cooldown key gets a fresh random cooldown from nextShedCooldown.
        featherShedCooldown = tag.m_128441_("PhoenixFeatherCooldown") ? tag.m_128451_("PhoenixFeatherCooldown") : nextShedCooldown();
        forcedRetaliationTicks = tag.m_128451_("PhoenixRetaliationTicks");
        forcedRetaliationTargetId = tag.m_128403_("PhoenixRetaliationTarget") ? tag.m_128342_("PhoenixRetaliationTarget") : null;
    }
}
