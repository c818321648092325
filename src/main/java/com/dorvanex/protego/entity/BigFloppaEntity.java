/*
 * A wolf-based pet mob that is tamed, healed and fed with a single item type, with a custom goal
 * set, custom sounds and fall damage turned off. Untamed, each use of the item costs one, unless
 * the player's f_35937_ flag is set, and taming succeeds on the server with a one-in-three chance;
 * entity event 7 is sent on success and event 6 on failure. Once tamed, only its owner can heal it
 * with that item or toggle sitting with an empty hand. checkBigFloppaSpawnRules limits spawns to
 * listed ground blocks, a position with an empty fluid state and a light value above 8.
 */
package com.dorvanex.protego.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

public class BigFloppaEntity extends Wolf {
	private static final String TAMED_WITH_RABBIT = "DORVANEXTamedWithRabbit";

	public BigFloppaEntity(EntityType<? extends Wolf> type, Level level) {
		super(type, level);
		this.f_21364_ = 0;
	}

	public static AttributeSupplier.Builder m_30425_() {
		return Wolf.m_30425_()
			.m_22268_(Attributes.f_22276_, 24.0D)
			.m_22268_(Attributes.f_22279_, 0.41D)
			.m_22268_(Attributes.f_22281_, 10.0D)
			.m_22268_(Attributes.f_22277_, 32.0D);
	}

	@Override
	protected void m_8099_() {
		// Lower numbers win goal conflicts, so sitting at 2 pre-empts leaping, melee and
		// following.
		this.f_21345_.m_25352_(1, new FloatGoal(this));
		this.f_21345_.m_25352_(2, new SitWhenOrderedToGoal(this));
		this.f_21345_.m_25352_(3, new LeapAtTargetGoal(this, 0.42F));
		this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.08D, true));
		this.f_21345_.m_25352_(5, new FollowOwnerGoal(this, 1.22D, 5.0F, 2.0F, false));
		this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
		this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 10.0F));
		this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
		// Target priorities go in this order: whoever hurts the owner, then whatever the owner
		// attacks, then whatever hurts this mob.
		this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
		this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
		this.f_21346_.m_25352_(3, new HurtByTargetGoal(this).m_26044_());
	}

	@Override
	protected float m_6118_() {
		return 0.62F;
	}

	// Immune to fall damage
	@Override
	public boolean m_142535_(float distance, float damageMultiplier, DamageSource source) {
		// Resets the accumulated f_19789_ and returns false for every fall, so no damage is
		// applied at any distance.
		this.f_19789_ = 0.0F;
		return false;
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (this.m_21824_()) {
			if (this.m_21830_(player)) {
				// Healing needs both the item and health below maximum. At full health, the item
				// falls through to the empty-hand check, fails it, and PASS is returned.
				if (stack.m_150930_(Items.f_42581_) && this.m_21223_() < this.m_21233_()) {
					if (!player.m_150110_().f_35937_) {
						stack.m_41774_(1);
					}
					// Heals 6.0 per item. The pitch shifts by (r - 0.5) * 0.15 for a random float
					// r, for example r = 0.9 gives 1.06.
					this.m_5634_(6.0F);
					this.m_5496_(SoundEvents.f_11912_, 0.8F, 1.0F + (this.f_19796_.m_188501_() - 0.5F) * 0.15F);
					return InteractionResult.m_19078_(this.m_9236_().f_46443_);
				}
				// Empty hand toggles sitting
				if (stack.m_41619_()) {
					// Flips the sitting flag and clears both the path and the target, so a pet
					// told to sit stops chasing at once.
					this.m_21839_(!this.m_21827_());
					this.m_21573_().m_26573_();
					this.m_6710_(null);
					return InteractionResult.m_19078_(this.m_9236_().f_46443_);
				}
			}
			// Reached when the player is not the owner, or when the item is neither the healing
			// item nor empty.
			return InteractionResult.PASS;
		}
		if (stack.m_150930_(Items.f_42581_)) {
			// The item is used up on both sides before the roll, so a failed attempt still costs
			// one.
			if (!player.m_150110_().f_35937_) {
				stack.m_41774_(1);
			}
			if (!this.m_9236_().f_46443_) {
				// One in three chance to tame
				if (this.f_19796_.m_188503_(3) == 0) {
					// On success, the owner is set, sitting is cleared, the path and target are
					// dropped and health is raised to m_21233_ before event 7 is sent.
					this.m_21828_(player);
					this.m_21839_(false);
					this.m_21573_().m_26573_();
					this.m_6710_(null);
					this.m_21153_(this.m_21233_());
					this.m_9236_().m_7605_(this, (byte)7);
				} else {
					this.m_9236_().m_7605_(this, (byte)6);
				}
			}
			return InteractionResult.m_19078_(this.m_9236_().f_46443_);
		}
		return InteractionResult.PASS;
	}

	public static boolean checkBigFloppaSpawnRules(EntityType<BigFloppaEntity> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
		// Checks the block under pos, which must be one of the thirteen blocks listed.
		BlockState below = level.m_8055_(pos.m_7495_());
		boolean validGround = below.m_60713_(Blocks.f_50440_)
			|| below.m_60713_(Blocks.f_50493_)
			|| below.m_60713_(Blocks.f_50546_)
			|| below.m_60713_(Blocks.f_50599_)
			|| below.m_60713_(Blocks.f_49992_)
			|| below.m_60713_(Blocks.f_49993_)
			|| below.m_60713_(Blocks.f_50352_)
			|| below.m_60713_(Blocks.f_50288_)
			|| below.m_60713_(Blocks.f_50291_)
			|| below.m_60713_(Blocks.f_50301_)
			|| below.m_60713_(Blocks.f_50299_)
			|| below.m_60713_(Blocks.f_50287_)
			|| below.m_60713_(Blocks.f_50295_);
		// Also requires the fluid state at pos to pass m_76178_ and m_45524_(pos, 0) to be above
		// 8, so a value of 8 fails and 9 passes.
		return validGround && level.m_6425_(pos).m_76178_() && level.m_45524_(pos, 0) > 8;
	}

	@Override
	public boolean m_6898_(ItemStack stack) {
		// This is the same single item used for taming and healing.
		return stack.m_150930_(Items.f_42581_);
	}

	@Override
	protected SoundEvent m_7515_() {
		// A tamed pet plays the first sound when m_188503_(4) returns 0, a 1-in-4 chance; in every
		// other case it plays the second sound.
		return this.m_21824_() && this.f_19796_.m_188503_(4) == 0 ? SoundEvents.f_11792_ : SoundEvents.f_11785_;
	}

	@Override
	protected SoundEvent m_7975_(DamageSource source) {
		return SoundEvents.f_11791_;
	}

	@Override
	protected SoundEvent m_5592_() {
		return SoundEvents.f_11787_;
	}

	@Override
	protected ResourceLocation m_7582_() {
		return BuiltInLootTables.f_78712_;
	}
}
