/*
 * Overrides level and rarity answers on every spell the roster enables. minimumRarity maps each
 * spell id to a starting tier, with RARE for unlisted ids. The hooks for getMinRarity,
 * getMaxRarity, getRarity and getMinLevelForRarity derive their results from that tier and
 * getMaxLevel, through calculateRarity. Each hook sets a return value only when a tier is found,
 * so spells the roster does not enable keep their original answers. getMaxLevel is forced to 1 for
 * abyssal_shroud whether or not the roster enables it.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXSpellRoster;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AbstractSpell.class, priority = 2000, remap = false)
public abstract class SpellProgressionMixin {
	@Inject(method = "getMaxLevel", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$singleLevelNox(CallbackInfoReturnable<Integer> cir) {
		AbstractSpell self = (AbstractSpell) (Object) this;
		// Matches on the full namespaced id string and does not consult the roster.
		if (self.getSpellResource() != null && "irons_spellbooks:abyssal_shroud".equals(self.getSpellResource().toString())) {
			cir.setReturnValue(1);
		}
	}

	@Inject(method = "getMinRarity", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$minRarity(CallbackInfoReturnable<Integer> cir) {
		AbstractSpell self = (AbstractSpell) (Object) this;
		Integer rarity = minimumRarity(self);
		if (rarity != null) {
			cir.setReturnValue(rarity);
		}
	}

	@Inject(method = "getMaxRarity", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$maxRarity(CallbackInfoReturnable<Integer> cir) {
		AbstractSpell self = (AbstractSpell) (Object) this;
		Integer min = minimumRarity(self);
		if (min != null) {
			// A multi-level spell always tops out at LEGENDARY, and a single-level spell stays at
			// its minimum tier. For example, a RARE spell with 10 levels reports LEGENDARY, and
			// the same spell with 1 level reports RARE.
			cir.setReturnValue(self.getMaxLevel() > 1 ? SpellRarity.LEGENDARY.getValue() : min);
		}
	}

	@Inject(method = "getRarity", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$rarity(int spellLevel, CallbackInfoReturnable<SpellRarity> cir) {
		AbstractSpell self = (AbstractSpell) (Object) this;
		Integer min = minimumRarity(self);
		if (min != null) {
			cir.setReturnValue(calculateRarity(min, self.getMaxLevel(), spellLevel));
		}
	}

	@Inject(method = "getMinLevelForRarity", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$minLevelForRarity(SpellRarity rarity, CallbackInfoReturnable<Integer> cir) {
		AbstractSpell self = (AbstractSpell) (Object) this;
		Integer minObj = minimumRarity(self);
		if (minObj == null)
			return;

		int minTier = minObj;
		int wanted = rarity.getValue();
		// Clamped to at least 1, so a zero or negative max level takes the single-level branch
		// below.
		int maxLevel = Math.max(1, self.getMaxLevel());

		// A tier below the spell's minimum is never reachable, and 0 signals that.
		if (wanted < minTier) {
			cir.setReturnValue(0);
			return;
		}

		if (wanted == minTier || maxLevel == 1) {
			cir.setReturnValue(1);
			return;
		}

		// Linear scan for the first level whose computed rarity reaches the wanted tier. The top
		// level always maps to LEGENDARY when maxLevel > 1, so the scan finds a level by maxLevel.
		for (int level = 1; level <= maxLevel; level++) {
			if (calculateRarity(minTier, maxLevel, level).getValue() >= wanted) {
				cir.setReturnValue(level);
				return;
			}
		}

		cir.setReturnValue(maxLevel);
	}

	// Spreads the levels over the tiers from minRarity up to legendary, weighted by the rarity config.
	private static SpellRarity calculateRarity(int minRarity, int maxLevel, int spellLevel) {
		SpellRarity[] values = SpellRarity.values();
		int legendary = SpellRarity.LEGENDARY.getValue();
		// Clamps all three inputs so that the array index and the later loops stay within the tier
		// range.
		minRarity = Math.max(0, Math.min(legendary, minRarity));
		maxLevel = Math.max(1, maxLevel);
		spellLevel = Math.max(1, Math.min(maxLevel, spellLevel));

		if (maxLevel == 1)
			return values[minRarity];
		// Forces the last level to LEGENDARY even when the weights would place it lower.
		if (spellLevel == maxLevel)
			return SpellRarity.LEGENDARY;

		// Config weights are indexed by tier value. values[...] is indexed the same way, so tier
		// value and enum position must agree.
		List<Double> raw = SpellRarity.getRawRarityConfig();
		double total = 0.0D;
		for (int tier = minRarity; tier <= legendary; tier++) {
			total += raw.get(tier);
		}

		// With all weights zero or negative, the tiers are split evenly. For example, with three
		// tiers from min, maxLevel 6 and level 3, progress is 0.5, floor(0.5*3) = 1, and the
		// result is min+1.
		if (total <= 0.0D) {
			double progress = (double) spellLevel / maxLevel;
			int tier = minRarity + (int) Math.floor(progress * (legendary - minRarity + 1));
			return values[Math.min(legendary, Math.max(minRarity, tier))];
		}

		// Picks the first tier whose normalised cumulative weight covers progress. For example,
		// with weights 1,1,2 (cumulative 0.25, 0.5, 1.0) and 6 levels, level 1 (0.167) gets the
		// first tier and level 3 (0.5) gets the second.
		double progress = (double) spellLevel / maxLevel;
		double cumulative = 0.0D;
		for (int tier = minRarity; tier <= legendary; tier++) {
			cumulative += raw.get(tier) / total;
			if (progress <= cumulative)
				return values[tier];
		}

		// Reached only if floating-point rounding leaves the final cumulative sum just under
		// progress.
		return SpellRarity.LEGENDARY;
	}

	private static Integer minimumRarity(AbstractSpell spell) {
		// Null means "leave the original behaviour": each hook checks for it and returns without
		// setting a value.
		if (spell == null || spell.getSpellResource() == null || !DORVANEXSpellRoster.isEnabled(spell)) {
			return null;
		}

		return switch (spell.getSpellResource().toString()) {
			case "irons_spellbooks:firecracker", "irons_spellbooks:shield", "irons_spellbooks:heal",
					"irons_spellbooks:magic_missile", "irons_spellbooks:firebolt", "irons_spellbooks:wisp",
					"irons_spellbooks:shadow_slash", "irons_spellbooks:wololo", "irons_spellbooks:guiding_bolt",
					"irons_spellbooks:ray_of_frost", "irons_spellbooks:fortify", "irons_spellbooks:abyssal_shroud",
					"irons_spellbooks:poison_breath", "irons_spellbooks:divine_smite", "irons_spellbooks:throw" ->
				SpellRarity.COMMON.getValue();
			case "irons_spellbooks:root", "irons_spellbooks:slow", "irons_spellbooks:teleport",
					"irons_spellbooks:cleanse", "irons_spellbooks:telekinesis", "irons_spellbooks:angel_wing",
					"irons_spellbooks:ascension", "irons_spellbooks:gust", "irons_spellbooks:touch_dig",
					"irons_spellbooks:planar_sight", "irons_spellbooks:portal", "irons_spellbooks:spectral_hammer",
					"irons_spellbooks:firefly_swarm", "irons_spellbooks:sunbeam", "irons_spellbooks:earthquake" ->
				SpellRarity.UNCOMMON.getValue();
			case "irons_spellbooks:fireball", "irons_spellbooks:gravity_fissure", "irons_spellbooks:raise_dead",
					"irons_spellbooks:summon_polar_bear", "irons_spellbooks:blight", "irons_spellbooks:counterspell",
					"irons_spellbooks:blood_slash", "irons_spellbooks:arcane_shackle", "irons_spellbooks:greater_heal",
					"irons_spellbooks:sonic_boom", "irons_spellbooks:invisibility" ->
				SpellRarity.RARE.getValue();
			case "irons_spellbooks:summon_vex", "irons_spellbooks:shockwave" ->
				SpellRarity.EPIC.getValue();
			case "irons_spellbooks:raise_hell", "irons_spellbooks:electrocute", "irons_spellbooks:scapegoat",
					"irons_spellbooks:eldritch_blast" ->
				SpellRarity.LEGENDARY.getValue();
			// Enabled spells not named above start at RARE.
			default -> SpellRarity.RARE.getValue();
		};
	}
}
