/*
 * A spider mob that also acts as a Merchant: players can trade with it until any player damages
 * it, after which it turns hostile and hunts players. The betrayed flag, set in m_6469_, gates
 * both the melee goal and the player-target predicate in m_8099_, and it stops m_6071_ from
 * opening trades. tradingPlayer works as a lock: while it is set, the stroll goal is suppressed,
 * m_8107_ halts motion and pauses the despawn countdown, and other players are turned away. Offers
 * are built lazily on the first m_6616_ call and saved, with betrayed, despawnDelay and
 * merchantXp, in m_7380_ and read back in m_7378_.
 */
package com.dorvanex.protego.entity;

import com.dorvanex.protego.registry.DORVANEXItems;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.phys.Vec3;

public class AragogEntity extends Spider implements Merchant {
	/**
	 * Null until the first m_6616_ call, or until loading a tag that holds an "Offers" compound.
	 */
	private MerchantOffers offers;
	private Player tradingPlayer;
	private int merchantXp;
	/**
	 * Set to true by the first player damage on the server; this class clears it only by loading a
	 * tag where it is false.
	 */
	private boolean betrayed;
	/**
	 * Ticks left before m_146870_ is called; 0 means no countdown is running.
	 */
	private int despawnDelay;

	public AragogEntity(EntityType<? extends Spider> entityType, Level level) {
		super(entityType, level);
		this.f_21364_ = 0;
		// The same two resets run again each tick in m_8107_ and after loading in m_7378_, so they
		// keep holding even if something changes these values later.
		this.m_6593_(null);
		this.m_20340_(false);
	}

	/**
	 * Starts from Spider's builder, so attributes not listed keep the spider defaults, then
	 * overrides five values, for example 40.0 for Attributes.f_22276_.
	 */
	public static AttributeSupplier.Builder m_33815_() {
		return Spider.m_33815_()
			.m_22268_(Attributes.f_22276_, 40.0D)
			.m_22268_(Attributes.f_22279_, 0.34D)
			.m_22268_(Attributes.f_22281_, 6.0D)
			.m_22268_(Attributes.f_22284_, 4.0D)
			.m_22268_(Attributes.f_22277_, 32.0D);
	}

	@Override
	protected void m_8099_() {
		this.f_21345_.m_25352_(1, new FloatGoal(this));
		// Only fights back once a player has attacked it
		this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15D, true) {
			@Override
			public boolean m_8036_() {
				// The betrayal test comes first, so a peaceful Aragog never evaluates the
				// superclass condition.
				return AragogEntity.this.isBetrayed() && super.m_8036_();
			}

			@Override
			public boolean m_8045_() {
				return AragogEntity.this.isBetrayed() && super.m_8045_();
			}
		});
		// Does not wander off while someone is trading
		this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D) {
			@Override
			public boolean m_8036_() {
				// m_7962_ returns tradingPlayer, so strolling is blocked for the whole length of a
				// trade.
				return AragogEntity.this.m_7962_() == null && super.m_8036_();
			}

			@Override
			public boolean m_8045_() {
				return AragogEntity.this.m_7962_() == null && super.m_8045_();
			}
		});
		this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
		this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
		// The predicate needs betrayal and skips players for whom m_7500_ or m_5833_ is true, so
		// before any betrayal no player is ever picked as a target.
		this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(
			this,
			Player.class,
			10,
			true,
			false,
			target -> this.isBetrayed() && target instanceof Player player && !player.m_7500_() && !player.m_5833_()
		));
	}

	public boolean isBetrayed() {
		return this.betrayed;
	}

	public void setDespawnDelay(int despawnDelay) {
		// Negative input is clamped to 0, which turns off the countdown in m_8107_; for example,
		// -5 stores 0.
		this.despawnDelay = Math.max(0, despawnDelay);
	}

	public int getDespawnDelay() {
		return this.despawnDelay;
	}

	@Override
	public void m_8107_() {
		super.m_8107_();
		// The countdown runs only when the level's f_46443_ flag is false and nobody is trading,
		// so an open trade pauses it. A delay of 1 reaches 0 on this tick and triggers m_146870_.
		if (!this.m_9236_().f_46443_ && this.despawnDelay > 0 && this.m_7962_() == null) {
			this.despawnDelay--;
			if (this.despawnDelay <= 0) {
				this.m_146870_();
			}
		}
		if (this.m_7770_() != null) {
			this.m_6593_(null);
		}
		if (this.m_20151_()) {
			this.m_20340_(false);
		}
		// Stand still while a player is trading
		if (this.m_7962_() != null) {
			// Stops navigation and zeroes the first and third velocity components while keeping
			// the middle one from the current velocity, so only that axis keeps moving.
			this.m_21573_().m_26573_();
			Vec3 velocity = this.m_20184_();
			this.m_20334_(0.0D, velocity.f_82480_, 0.0D);
		}
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		Entity attacker = source.m_7639_();
		// Only an attacker returned by m_7639_ that is a Player counts. Any current trade is
		// closed through m_6915_, and the lock is released so that movement and strolling can
		// resume.
		if (!this.m_9236_().f_46443_ && attacker instanceof Player player) {
			this.betrayed = true;
			this.m_6710_(player);
			if (this.tradingPlayer != null) {
				this.tradingPlayer.m_6915_();
				this.tradingPlayer = null;
			}
		}
		// The flag is set before the damage is passed on, whether or not super accepts the damage.
		return super.m_6469_(source, amount);
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Once betrayed, no trade screen opens for anyone, nor for a second player while one trades.
		if (this.isBetrayed() || (this.m_7962_() != null && this.m_7962_() != player)) {
			return InteractionResult.PASS;
		}
		if (!this.m_9236_().f_46443_) {
			// The lock is taken before the screen opens, so a later click by a second player is
			// turned away by the check above.
			this.m_7189_(player);
			this.m_45301_(player, this.m_5446_(), 1);
		}
		return InteractionResult.m_19078_(this.m_9236_().f_46443_);
	}

	@Override
	protected ResourceLocation m_7582_() {
		return BuiltInLootTables.f_78712_;
	}

	@Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		// These keys must match the ones read in m_7378_.
		tag.m_128379_("Betrayed", this.betrayed);
		tag.m_128405_("DespawnDelay", this.despawnDelay);
		tag.m_128405_("MerchantXp", this.merchantXp);
		// Offers are written only once they have been generated and are non-empty. An Aragog that
		// was never opened therefore reloads with null offers and rolls fresh random rewards on
		// its first trade.
		if (this.offers != null && !this.offers.isEmpty()) {
			tag.m_128365_("Offers", this.offers.m_45388_());
		}
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.betrayed = tag.m_128471_("Betrayed");
		this.despawnDelay = tag.m_128451_("DespawnDelay");
		this.merchantXp = tag.m_128451_("MerchantXp");
		// Type 10 is the NBT compound tag, so a missing or differently typed entry leaves the
		// offers untouched.
		if (tag.m_128425_("Offers", 10)) {
			this.offers = new MerchantOffers(tag.m_128469_("Offers"));
		}
		this.m_6593_(null);
		this.m_20340_(false);
	}

	private static ItemStack createScroll(AbstractSpell spell, int level) {
		ItemStack stack = new ItemStack(ItemRegistry.SCROLL.get());
		// Writes the spell and its level into the stack's spell container, so the plain scroll
		// item carries that spell.
		ISpellContainer.createScrollContainer(spell, level, stack);
		return stack;
	}

	private ItemStack createRandomAragogScroll() {
		// A coin flip picks one of two level-1 spells. It runs once per offer list, so the choice
		// stays fixed for as long as the list exists.
		return this.m_217043_().m_188499_()
			? createScroll(SpellRegistry.BLOOD_SLASH_SPELL.get(), 1)
			: createScroll(SpellRegistry.FIREFLY_SWARM_SPELL.get(), 1);
	}

	private MerchantOffers createOffers() {
		MerchantOffers result = new MerchantOffers();
		// The arguments are the cost, the result, the maximum uses, the xp and the price
		// multiplier; the three-stack form at 290 adds a second cost.
		result.add(new MerchantOffer(
			new ItemStack(DORVANEXItems.MONSTER_ENERGY.get(), 2),
			new ItemStack(Items.f_41863_, 4),
			8,
			0,
			0.0F
		));
		result.add(new MerchantOffer(
			new ItemStack(DORVANEXItems.MONSTER_ULTRA_WHITE.get(), 3),
			new ItemStack(Items.f_42656_, 1),
			4,
			0,
			0.0F
		));
		result.add(new MerchantOffer(
			new ItemStack(DORVANEXItems.MONSTER_MANGO_LOCO.get(), 3),
			new ItemStack(Items.f_42518_, 5),
			6,
			0,
			0.0F
		));
		result.add(new MerchantOffer(
			new ItemStack(DORVANEXItems.MONSTER_PIPELINE_PUNCH.get(), 4),
			new ItemStack(Items.f_42592_, 8),
			3,
			0,
			0.0F
		));
		result.add(new MerchantOffer(
			new ItemStack(DORVANEXItems.MONSTER_ENERGY.get(), 3),
			new ItemStack(DORVANEXItems.MONSTER_ULTRA_WHITE.get(), 3),
			new ItemStack(Items.f_42612_, 8),
			4,
			0,
			0.0F
		));
		result.add(new MerchantOffer(
			new ItemStack(DORVANEXItems.MONSTER_ENERGY.get(), 4),
			new ItemStack(DORVANEXItems.MONSTER_MANGO_LOCO.get(), 2),
			createRandomAragogScroll(),
			2,
			0,
			0.0F
		));
		// This roll is made independently of the scroll roll, so the seven-offer list has four
		// possible combinations of random rewards.
		ItemStack premiumReward = this.m_217043_().m_188499_()
			? new ItemStack(DORVANEXItems.MUSIC_DISC_BIG_FLOPPA.get(), 1)
			: new ItemStack(ItemRegistry.PREPARED_ICE_SPIDER_EGG.get(), 4);
		result.add(new MerchantOffer(
			new ItemStack(DORVANEXItems.MONSTER_MANGO_LOCO.get(), 4),
			new ItemStack(DORVANEXItems.MONSTER_PIPELINE_PUNCH.get(), 4),
			premiumReward,
			1,
			0,
			0.0F
		));
		return result;
	}

	@Override
	public void m_7189_(Player player) {
		this.tradingPlayer = player;
	}

	@Override
	public Player m_7962_() {
		return this.tradingPlayer;
	}

	@Override
	public MerchantOffers m_6616_() {
		if (this.offers == null) {
			this.offers = this.createOffers();
		}
		return this.offers;
	}

	@Override
	public void m_6255_(MerchantOffers offers) {
		this.offers = offers;
	}

	@Override
	public void m_6996_(MerchantOffer offer) {
		offer.m_45374_();
		// The accumulated xp is saved under "MerchantXp" and can be overwritten through m_6621_.
		this.merchantXp += offer.m_45379_();
	}

	@Override
	public void m_7713_(ItemStack stack) {
	}

	@Override
	public int m_7809_() {
		return this.merchantXp;
	}

	@Override
	public void m_6621_(int xp) {
		this.merchantXp = xp;
	}

	@Override
	public boolean m_7826_() {
		return false;
	}

	@Override
	public SoundEvent m_7596_() {
		return SoundEvents.f_12432_;
	}

	@Override
	public boolean m_183595_() {
		return this.m_9236_().f_46443_;
	}
}
