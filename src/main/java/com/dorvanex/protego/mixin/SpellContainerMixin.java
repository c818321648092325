/*
 * Mixin into the spell container that, at the head of each hooked read method and of save, clears
 * every slot whose spell DORVANEXSpellRoster.shouldRemove flags and recounts activeSlots. It edits
 * the shadowed slots array and activeSlots counter in place. The target method then runs normally
 * on the cleaned state and sees no removed spells. No hook cancels or changes a return value.
 * Repeated calls are harmless because a second pass finds nothing left to clear.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXSpellRoster;

import io.redspace.ironsspellbooks.api.spells.ISpellContainerMutable;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;
import io.redspace.ironsspellbooks.capabilities.magic.SpellContainer;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SpellContainer.class, remap = false)
public abstract class SpellContainerMixin {
	/**
	 * The container's own slot array, shared with the target class and edited in place; entries
	 * may be null for empty slots.
	 */
	@Shadow
	SpellSlot[] slots;

	/**
	 * Cached count of non-null slots, overwritten on every sanitize pass so it cannot drift from
	 * the array.
	 */
	@Shadow
	int activeSlots;

	// Clears slots holding spells the roster removes and recounts the occupied slots.
	@Unique
	private void dorvanex$sanitizeSlots() {
		// With no array or a zero-length one, there is nothing to scan, so the count is forced to
		// 0.
		if (this.slots == null || this.slots.length == 0) {
			this.activeSlots = 0;
			return;
		}

		int active = 0;
		for (int i = 0; i < this.slots.length; i++) {
			SpellSlot slot = this.slots[i];
			// The null check must come before getSpell so that empty slots are skipped rather than
			// dereferenced.
			if (slot != null && DORVANEXSpellRoster.shouldRemove(slot.getSpell())) {
				this.slots[i] = null;
			}

			// Counts after the clearing step, so a just-cleared slot is not counted: slots [kept,
			// removed, null] yield active = 1.
			if (this.slots[i] != null) {
				active++;
			}
		}

		this.activeSlots = active;
	}

	@Inject(method = "getAllSpells", at = @At("HEAD"), remap = false)
	private void dorvanex$beforeGetAll(CallbackInfoReturnable<SpellSlot[]> cir) {
		this.dorvanex$sanitizeSlots();
	}

	@Inject(method = "getActiveSpells", at = @At("HEAD"), remap = false)
	private void dorvanex$beforeGetActive(CallbackInfoReturnable<List<SpellSlot>> cir) {
		this.dorvanex$sanitizeSlots();
	}

	@Inject(method = "getActiveSpellCount", at = @At("HEAD"), remap = false)
	private void dorvanex$beforeGetActiveCount(CallbackInfoReturnable<Integer> cir) {
		this.dorvanex$sanitizeSlots();
	}

	@Inject(method = "getNextAvailableIndex", at = @At("HEAD"), remap = false)
	private void dorvanex$beforeGetNextIndex(CallbackInfoReturnable<Integer> cir) {
		this.dorvanex$sanitizeSlots();
	}

	@Inject(method = "isEmpty", at = @At("HEAD"), remap = false)
	private void dorvanex$beforeIsEmpty(CallbackInfoReturnable<Boolean> cir) {
		this.dorvanex$sanitizeSlots();
	}

	@Inject(method = "getSpellAtIndex", at = @At("HEAD"), remap = false)
	private void dorvanex$beforeGetSpellAtIndex(int index, CallbackInfoReturnable<SpellData> cir) {
		this.dorvanex$sanitizeSlots();
	}

	@Inject(method = "mutableCopy", at = @At("HEAD"), remap = false)
	private void dorvanex$beforeMutableCopy(CallbackInfoReturnable<ISpellContainerMutable> cir) {
		this.dorvanex$sanitizeSlots();
	}

	/**
	 * Runs before save so the stored slots are already cleaned when save reads them.
	 */
	@Inject(method = "save", at = @At("HEAD"), remap = false)
	private void dorvanex$beforeSave(ItemStack stack, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
		this.dorvanex$sanitizeSlots();
	}
}
