/*
 * Turns the polar bear summon spell into a single giant serpent summon by replacing its start
 * sound, its tooltip lines and its whole cast. onCast spawns a SerpensortiaEntity in front of the
 * caster on the server, registers it with SummonManager, and opens a recast entry sharing the same
 * cast data and duration. The tooltip and the spawn use the same health and damage formulas, so
 * the displayed numbers match the configured entity. Every hook cancels the original, so the
 * original method body never runs.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.entity.SerpensortiaEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.ice.SummonPolarBearSpell;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SummonPolarBearSpell.class, remap = false)
public abstract class SummonPolarBearSpellMixin {
	/**
	 * Ticks; at 20 ticks per second, 12000 is the 10 minutes shown in the tooltip. Used for both
	 * the summon timer and the recast lifetime.
	 */
	private static final int SUMMON_DURATION = 12000;

	@Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$serpensortiaSound(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
		cir.setReturnValue(Optional.of(SoundRegistry.ARIAL_SUMMONING_5_CUSTOM_1.get()));
	}

	@Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$serpensortiaTooltip(int spellLevel, LivingEntity caster,
			CallbackInfoReturnable<List<MutableComponent>> cir) {
		SummonPolarBearSpell self = (SummonPolarBearSpell) (Object) this;
		// Base health grows 4 per level before the power multiplier. For example, level 3 gives
		// (20+12) = 32, which is 32.0 at multiplier 1.
		float health = (20.0F + spellLevel * 4.0F) * self.getEntityPowerMultiplier(caster);
		float damage = self.getSpellPower(spellLevel, caster);
		cir.setReturnValue(List.of(
				Component.m_237113_("Summon: 1 giant serpent"),
				Component.m_237113_(String.format("Health: %.1f", health)),
				Component.m_237113_(String.format("Bite damage: %.1f", damage)),
				Component.m_237113_("Summon duration: 10 minutes")));
	}

	@Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$serpensortia(Level level, int spellLevel, LivingEntity caster, CastSource castSource,
			MagicData magicData, CallbackInfo ci) {
		// On the client nothing is spawned, but the original is still cancelled.
		if (!(level instanceof ServerLevel serverLevel)) {
			ci.cancel();
			return;
		}

		SummonPolarBearSpell spell = (SummonPolarBearSpell) (Object) this;
		PlayerRecasts recasts = magicData.getPlayerRecasts();
		// A cast only spawns when no recast for this spell is pending; otherwise it falls through
		// to the cancel.
		if (!recasts.hasRecastForSpell(spell)) {
			SummonedEntitiesCastData castData = new SummonedEntitiesCastData();
			// Creates the entity from its registered type. A null result skips spawning,
			// registering and the recast entry.
			SerpensortiaEntity snake = DORVANEXEntities.SERPENSORTIA.get().m_20615_(serverLevel);
			if (snake != null) {
				// Scales the look vector's horizontal parts by 1.8 and zeroes the vertical one.
				// Looking up or down therefore shortens the offset, since the horizontal part of a
				// unit look vector shrinks with pitch.
				Vec3 forward = caster.m_20154_().m_82542_(1.8, 0.0, 1.8);
				snake.m_7678_(caster.m_20185_() + forward.f_82479_, caster.m_20186_() + 0.1,
						caster.m_20189_() + forward.f_82481_, caster.m_146908_(), 0.0F);
				// Same formula as the tooltip, so the shown health is the one the serpent
				// receives.
				double health = (20.0F + spellLevel * 4.0F) * spell.getEntityPowerMultiplier(caster);
				double damage = spell.getSpellPower(spellLevel, caster);
				snake.configureSummon(caster, spellLevel, health, damage);
				serverLevel.m_7967_(snake);
				// Passing castData links the summon to this cast, and the recast below reuses that
				// same object.
				SummonManager.initSummon(caster, snake, SUMMON_DURATION, castData);
				serverLevel.m_8767_(ParticleTypes.f_123759_, snake.m_20185_(), snake.m_20186_() + 0.45,
						snake.m_20189_(), 28, 0.75, 0.28, 0.75, 0.035);
				RecastInstance recast = new RecastInstance(spell.getSpellId(), spellLevel,
						spell.getRecastCount(spellLevel, caster), SUMMON_DURATION, castSource, castData);
				recasts.addRecast(recast, magicData);
			}
		}

		// Cancelled on every server path so the original polar bear is never spawned.
		ci.cancel();
	}
}
