/*
 * Turns the vex summon spell into a single Patronus summon by replacing its start and finish
 * sounds, its tooltip lines and its whole cast. onCast spawns a PatronusEntity in front of the
 * caster on the server, registers it with SummonManager, and opens a recast entry sharing the same
 * cast data and duration. The Patronus form shown in the tooltip comes from PatronusEntity.formFor
 * with the caster's UUID. Every hook cancels the original, so the original method body never runs.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.entity.PatronusEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.capabilities.magic.PlayerRecasts;
import io.redspace.ironsspellbooks.capabilities.magic.RecastInstance;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;
import io.redspace.ironsspellbooks.registries.SoundRegistry;
import io.redspace.ironsspellbooks.spells.evocation.SummonVexSpell;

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

@Mixin(value = SummonVexSpell.class, remap = false)
public abstract class SummonVexSpellMixin {
	/**
	 * Ticks; 12000 at 20 ticks per second is the tooltip's 10 minutes, used for both the summon
	 * and the recast.
	 */
	private static final int SUMMON_DURATION = 12000;

	@Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$patronusStartSound(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
		cir.setReturnValue(Optional.of(SoundRegistry.HOLY_CAST.get()));
	}

	@Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$patronusFinishSound(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
		cir.setReturnValue(Optional.of(SoundRegistry.ARIAL_SUMMONING_5_CUSTOM_1.get()));
	}

	@Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$patronusTooltip(int spellLevel, LivingEntity caster,
			CallbackInfoReturnable<List<MutableComponent>> cir) {
		// Without a caster there is no UUID to derive the form from, so a placeholder text is
		// shown.
		String form = caster == null ? "Determined by caster"
				: PatronusEntity.formFor(caster.m_20148_()).displayName();
		cir.setReturnValue(List.of(
				Component.m_237113_("Patronus form: " + form),
				Component.m_237113_(String.format("Health: %.1f", 20.0F + spellLevel * 4.0F)),
				Component.m_237113_(String.format("Damage: %.1f", 3.0F + spellLevel * 1.25F)),
				Component.m_237113_("Summon duration: 10 minutes")));
	}

	@Inject(method = "onCast", at = @At("HEAD"), cancellable = true, remap = false)
	private void dorvanex$expectoPatronum(Level level, int spellLevel, LivingEntity caster, CastSource castSource,
			MagicData magicData, CallbackInfo ci) {
		// Client-side casts spawn nothing and still cancel the original.
		if (!(level instanceof ServerLevel serverLevel)) {
			ci.cancel();
			return;
		}

		SummonVexSpell spell = (SummonVexSpell) (Object) this;
		PlayerRecasts recasts = magicData.getPlayerRecasts();
		// Spawning happens only when no recast for this spell is pending; otherwise it falls
		// through to the cancel.
		if (!recasts.hasRecastForSpell(spell)) {
			SummonedEntitiesCastData castData = new SummonedEntitiesCastData();
			// A null entity from its registered type skips the spawn, the summon registration and
			// the recast entry.
			PatronusEntity patronus = DORVANEXEntities.PATRONUS.get().m_20615_(serverLevel);
			if (patronus != null) {
				// Places the Patronus 1.4 blocks along the caster's horizontal look direction, 0.1
				// above the feet, with the caster's yaw and level pitch.
				Vec3 forward = caster.m_20154_().m_82542_(1.4, 0.0, 1.4);
				patronus.m_7678_(caster.m_20185_() + forward.f_82479_, caster.m_20186_() + 0.1,
						caster.m_20189_() + forward.f_82481_, caster.m_146908_(), 0.0F);
				// Only the caster and level are passed; no stats computed here reach the entity.
				patronus.configureSummon(caster, spellLevel);
				serverLevel.m_7967_(patronus);
				SummonManager.initSummon(caster, patronus, SUMMON_DURATION, castData);
				serverLevel.m_8767_(ParticleTypes.f_123810_, patronus.m_20185_(), patronus.m_20186_() + 0.6,
						patronus.m_20189_(), 60, 0.7, 0.55, 0.7, 0.025);
				// Recast uses the same duration and castData as initSummon, tying the recast entry
				// to this summon.
				RecastInstance recast = new RecastInstance(spell.getSpellId(), spellLevel,
						spell.getRecastCount(spellLevel, caster), SUMMON_DURATION, castSource, castData);
				recasts.addRecast(recast, magicData);
			}
		}

		// Always cancelled on the server path so no vex is ever created.
		ci.cancel();
	}
}
