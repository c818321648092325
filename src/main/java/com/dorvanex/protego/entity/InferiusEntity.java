/*
 * Zombie-based summoned minion that stays tied to a summoner by UUID, fights the summoner's
 * enemies and keeps close to it. beginRise sinks the body 1.1 blocks, and m_8119_ then lifts it
 * back over 22 calls before it runs the owner logic. getSummoner resolves the stored UUID on every
 * use, and its result drives both the target choice in m_8119_ and the refusals in m_6779_.
 * m_7380_ and m_7378_ carry the owner and any unfinished rise across saves, spawn setup strips all
 * equipment, and m_7582_ returns a fixed "empty" location.
 */
package com.dorvanex.protego.entity;

import com.dorvanex.protego.DORVANEXSummonAllies;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

import org.jetbrains.annotations.Nullable;

public class InferiusEntity extends Zombie {
    /**
     * A single shared instance that m_7582_ returns, so no location is built per entity.
     */
    private static final ResourceLocation EMPTY_LOOT = ResourceLocation.withDefaultNamespace("empty");
    /**
     * m_7380_ writes the owner and the remaining rise count under these keys, and m_7378_ reads
     * them back; the rise target Y uses a literal key in both methods.
     */
    private static final String OWNER_TAG = "DORVANEXOwner";
    private static final String RISE_TAG = "DORVANEXRiseTicks";

    private UUID ownerUuid;
    /**
     * Counts down from 22 in m_8119_. Any positive value means the body is still rising, and while
     * it is, the path toward the owner is not started.
     */
    private int riseTicks;
    /**
     * The Y the rise ends at, captured in beginRise. It is saved only while riseTicks is positive.
     */
    private double riseTargetY;

    public InferiusEntity(EntityType<? extends InferiusEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
        this.m_21553_(false);
    }

    public static AttributeSupplier.Builder m_34328_() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 22.0D)
                .m_22268_(Attributes.f_22281_, 5.0D)
                .m_22268_(Attributes.f_22279_, 0.27D)
                .m_22268_(Attributes.f_22277_, 36.0D)
                .m_22268_(Attributes.f_22284_, 1.0D)
                .m_22268_(Attributes.f_22278_, 0.15D)
                .m_22268_(Attributes.f_22287_, 0.0D);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15D, true));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.85D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    /**
     * Passing null clears the link, after which the owner-driven part of m_8119_ and the owner
     * checks in m_6779_ stop applying.
     */
    public void setSummoner(@Nullable LivingEntity summoner) {
        this.ownerUuid = summoner == null ? null : summoner.m_20148_();
        this.m_21530_();
    }

    @Nullable
    public LivingEntity getSummoner() {
        // The lookup needs a ServerLevel, so on any other level this yields null even when a UUID
        // is stored. A UUID that resolves to a non-living entity also yields null.
        if (this.ownerUuid == null || !(this.m_9236_() instanceof ServerLevel server)) {
            return null;
        }
        Entity entity = server.m_8791_(this.ownerUuid);
        return entity instanceof LivingEntity living ? living : null;
    }

    /**
     * Call this after placing the entity: the current Y becomes the target, and the body drops 1.1
     * blocks below it for m_8119_ to lift back over 22 calls.
     */
    public void beginRise() {
        this.riseTicks = 22;
        this.riseTargetY = this.m_20186_();
        this.m_6034_(this.m_20185_(), this.riseTargetY - 1.1D, this.m_20189_());
        this.f_19794_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Lift the body out of the ground over the rise ticks, without physics
        if (this.riseTicks > 0) {
            this.riseTicks--;
            // Progress runs from 1/22 after the first call up to 1 on the last. For example, with
            // 11 ticks left progress is 0.5 and y is the target minus 0.55.
            double progress = 1.0D - this.riseTicks / 22.0D;
            double y = this.riseTargetY - 1.1D + 1.1D * progress;
            this.m_6034_(this.m_20185_(), y, this.m_20189_());
            this.m_20334_(0.0D, 0.0D, 0.0D);
            if (this.riseTicks == 0) {
                // Snaps exactly onto the target to remove any floating-point remainder, and clears
                // the flag that beginRise set.
                this.m_6034_(this.m_20185_(), this.riseTargetY, this.m_20189_());
                this.f_19794_ = false;
            }
        }

        // When f_46443_ is set, only the rise step runs; the owner lookup would return null there
        // anyway, because it needs a ServerLevel.
        if (this.m_9236_().f_46443_) {
            return;
        }

        LivingEntity owner = this.getSummoner();
        if (owner == null || !owner.m_6084_()) {
            return;
        }

        // Candidates are checked in order: a Mob owner's own current target, then m_21214_, then
        // m_21188_. Each is taken only if it passes m_6084_.
        LivingEntity desiredTarget = null;
        if (owner instanceof Mob mobOwner && mobOwner.m_5448_() != null && mobOwner.m_5448_().m_6084_()) {
            desiredTarget = mobOwner.m_5448_();
        } else if (owner.m_21214_() != null && owner.m_21214_().m_6084_()) {
            desiredTarget = owner.m_21214_();
        } else if (owner.m_21188_() != null && owner.m_21188_().m_6084_()) {
            desiredTarget = owner.m_21188_();
        }

        // A candidate that m_6779_ refuses is never adopted. The current target is dropped only if
        // it fails m_6084_ or m_6779_, so a valid target is kept when the owner offers none.
        if (desiredTarget != null && this.m_6779_(desiredTarget)) {
            this.m_6710_(desiredTarget);
        } else if (this.m_5448_() != null && (!this.m_5448_().m_6084_() || !this.m_6779_(this.m_5448_()))) {
            this.m_6710_(null);
        }

        // 49 and 1024 are squared distances. Beyond 7 blocks the minion paths to the owner, but
        // only when it has no target and has finished rising; beyond 32 blocks it teleports,
        // whatever it is doing.
        double distanceSq = this.m_20280_(owner);
        if (this.m_5448_() == null && this.riseTicks <= 0 && distanceSq > 49.0D) {
            this.m_21573_().m_5624_(owner, 1.05D);
        }

        if (distanceSq > 1024.0D) {
            // Each horizontal offset is the random value minus 2, so the minion lands beside the
            // owner rather than exactly on it.
            this.m_6021_(owner.m_20185_() + (this.f_19796_.m_188503_(5) - 2), owner.m_20186_(), owner.m_20189_() + (this.f_19796_.m_188503_(5) - 2));
        }
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        if (DORVANEXSummonAllies.isFriendlyTarget(this, target)) {
            return false;
        }
        LivingEntity owner = this.getSummoner();
        // The two-way m_7307_ test covers allies defined from either side, including fellow
        // summons through the override below.
        if (owner != null && (target == owner || target.m_7307_(owner) || owner.m_7307_(target))) {
            return false;
        }
        return super.m_6779_(target);
    }

    @Override
    public boolean m_7307_(Entity other) {
        // Entities that share this summoner count as allies, which is what makes the m_6779_
        // checks of fellow summons refuse this one.
        if (DORVANEXSummonAllies.shareSummoner(this, other)) {
            return true;
        }
        return super.m_7307_(other);
    }

    @Override
    protected boolean m_7593_() {
        return false;
    }

    @Override
    protected boolean m_5884_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage carrying the f_268745_ tag is scaled by 1.75 before the base handling; for
        // example, 4 becomes 7.
        if (source.m_269533_(DamageTypeTags.f_268745_)) {
            amount *= 1.75F;
        }
        return super.m_6469_(source, amount);
    }

    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        // Super runs first, so whatever it equips is cleared afterwards: every slot is emptied and
        // its drop chance is set to 0.
        SpawnGroupData result = super.m_6518_(level, difficulty, reason, spawnData, dataTag);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.m_8061_(slot, ItemStack.f_41583_);
            this.m_21409_(slot, 0.0F);
        }
        this.m_21553_(false);
        return result;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    protected ResourceLocation m_7582_() {
        return EMPTY_LOOT;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner key is omitted when there is no owner, and m_7378_ reads its absence as null.
        // The target Y is written only while the body is rising.
        if (this.ownerUuid != null) {
            tag.m_128362_(OWNER_TAG, this.ownerUuid);
        }
        tag.m_128405_(RISE_TAG, this.riseTicks);
        if (this.riseTicks > 0) {
            tag.m_128347_("DORVANEXRiseTargetY", this.riseTargetY);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.ownerUuid = tag.m_128403_(OWNER_TAG) ? tag.m_128342_(OWNER_TAG) : null;
        this.riseTicks = tag.m_128451_(RISE_TAG);
        // A save taken mid-rise resumes the rise: the flag from beginRise is set again, and
        // m_8119_ continues from the stored count and target.
        if (this.riseTicks > 0) {
            this.riseTargetY = tag.m_128459_("DORVANEXRiseTargetY");
            this.f_19794_ = true;
        }
    }
}
