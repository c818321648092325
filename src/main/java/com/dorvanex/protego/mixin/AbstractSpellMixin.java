/*
 * Replaces names, icons, cooldowns, cast sounds, mana costs, maximum levels, schools and tooltip
 * stat lines of chosen Iron's Spellbooks spells, and blocks spells that DORVANEXSpellRoster marks
 * for removal from being enabled or cast. Each injected method first reads the spell's resource
 * ID, returns early when it is null, and otherwise selects a replacement value with a string
 * switch or if-chain. No state is kept between calls; the only inputs are the spell instance, the
 * hook arguments and DORVANEXSpellRoster. The private rarity methods build on the static base
 * table in dorvanex$baseRarity and on getMaxLevel, so their result for a spell also depends on the
 * getMaxLevel hook.
 */
package com.dorvanex.protego.mixin;

import com.dorvanex.protego.DORVANEXSpellRoster;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.SchoolType;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.registries.SoundRegistry;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Every hook below runs at the head of an AbstractSpell method and compares the full namespaced
 * spell ID as a string. Setting a return value replaces the original result. Any ID that no branch
 * matches falls through to the original method unchanged. The dorvanex$ prefix keeps these members
 * from clashing with names in the target class.
 */
@Mixin(value = AbstractSpell.class, remap = false)
public abstract class AbstractSpellMixin {
    /**
     * Wraps DORVANEXSpellRoster.isEnabled for the mana and rarity methods; the isEnabled and
     * canBeCastedBy hooks test DORVANEXSpellRoster.shouldRemove instead, so the two roster checks
     * are separate calls.
     */
    private static boolean dorvanex$isEnabledSpell(AbstractSpell spell) {
        return DORVANEXSpellRoster.isEnabled(spell);
    }

    /**
     * Only these five spells get a new icon, and each texture must exist under the dorvanex
     * namespace. Any other ID returns without setting a value and keeps its original icon.
     */
    @Inject(method = "getSpellIconResource", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$customSpellIcons(CallbackInfoReturnable<ResourceLocation> cir) {
        // The double cast through Object lets the mixin class refer to the instance it is merged
        // into as an AbstractSpell so that its public getters can be called.
        AbstractSpell self = (AbstractSpell) (Object) this;
        // Without this guard the toString call below would throw a NullPointerException for a
        // spell with no resource; returning without a value keeps the original icon.
        if (self.getSpellResource() == null) {
            return;
        }

        // The ID is compared in the full namespace:path form, so a spell with the same path under
        // another namespace does not match any branch.
        String id = self.getSpellResource().toString();
        if ("irons_spellbooks:summon_polar_bear".equals(id)) {
            cir.setReturnValue(ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/gui/spell_icons/serpensortia.png"));
        } else if ("irons_spellbooks:summon_vex".equals(id)) {
            cir.setReturnValue(ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/gui/spell_icons/expecto_patronum.png"));
        } else if ("irons_spellbooks:eldritch_blast".equals(id)) {
            cir.setReturnValue(ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/gui/spell_icons/avada_kedavra.png"));
        } else if ("irons_spellbooks:electrocute".equals(id)) {
            cir.setReturnValue(ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/gui/spell_icons/crucio.png"));
        } else if ("irons_spellbooks:scapegoat".equals(id)) {
            cir.setReturnValue(ResourceLocation.fromNamespaceAndPath("dorvanex", "textures/gui/spell_icons/imperio.png"));
        }
    }

    /**
     * Gives a fixed display name to each listed spell, built from the string literal in its case,
     * and ignores the player argument, so every player sees the same name.
     */
    @Inject(method = "getDisplayName", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$renameExistingSpells(Player player, CallbackInfoReturnable<MutableComponent> cir) {
        // Same null guard as the other hooks: a spell with no resource falls through to the
        // original getDisplayName.
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        String id = self.getSpellResource().toString();
        switch (id) {
            case "irons_spellbooks:shield" -> cir.setReturnValue(Component.m_237113_("Protego"));
            case "irons_spellbooks:gust" -> cir.setReturnValue(Component.m_237113_("Depulso"));
            case "irons_spellbooks:slow" -> cir.setReturnValue(Component.m_237113_("Impedimenta"));
            case "irons_spellbooks:root" -> cir.setReturnValue(Component.m_237113_("Petrificus Totalus"));
            case "irons_spellbooks:invisibility" -> cir.setReturnValue(Component.m_237113_("Disillusionment Charm"));
            case "irons_spellbooks:counterspell" -> cir.setReturnValue(Component.m_237113_("Finite Incantatem"));
            case "irons_spellbooks:teleport" -> cir.setReturnValue(Component.m_237113_("Apparition"));
            case "irons_spellbooks:touch_dig" -> cir.setReturnValue(Component.m_237113_("Reducto"));
            case "irons_spellbooks:ascension" -> cir.setReturnValue(Component.m_237113_("Ascendio"));
            case "irons_spellbooks:planar_sight" -> cir.setReturnValue(Component.m_237113_("Homenum Revelio"));
            case "irons_spellbooks:wololo" -> cir.setReturnValue(Component.m_237113_("Colovaria"));
            case "irons_spellbooks:firebolt" -> cir.setReturnValue(Component.m_237113_("Incendio"));
            case "irons_spellbooks:fireball" -> cir.setReturnValue(Component.m_237113_("Confringo"));
            case "irons_spellbooks:firecracker" -> cir.setReturnValue(Component.m_237113_("Bombarda"));
            case "irons_spellbooks:heal" -> cir.setReturnValue(Component.m_237113_("Episkey"));
            case "irons_spellbooks:greater_heal" -> cir.setReturnValue(Component.m_237113_("Vulnera Sanentur"));
            case "irons_spellbooks:magic_missile" -> cir.setReturnValue(Component.m_237113_("Stupefy"));
            case "irons_spellbooks:telekinesis" -> cir.setReturnValue(Component.m_237113_("Accio"));
            case "irons_spellbooks:arcane_shackle" -> cir.setReturnValue(Component.m_237113_("Incarcerous"));
            case "irons_spellbooks:ray_of_frost" -> cir.setReturnValue(Component.m_237113_("Glacius"));
            case "irons_spellbooks:blood_slash" -> cir.setReturnValue(Component.m_237113_("Sectumsempra"));
            case "irons_spellbooks:wisp" -> cir.setReturnValue(Component.m_237113_("Lumos"));
            case "irons_spellbooks:shockwave" -> cir.setReturnValue(Component.m_237113_("Bombarda Maxima"));
            // These five IDs are the same ones that get new icons, so the new name and the new
            // texture appear together.
            case "irons_spellbooks:summon_polar_bear" -> cir.setReturnValue(Component.m_237113_("Serpensortia"));
            case "irons_spellbooks:summon_vex" -> cir.setReturnValue(Component.m_237113_("Expecto Patronum"));
            case "irons_spellbooks:eldritch_blast" -> cir.setReturnValue(Component.m_237113_("Avada Kedavra"));
            case "irons_spellbooks:electrocute" -> cir.setReturnValue(Component.m_237113_("Crucio"));
            case "irons_spellbooks:scapegoat" -> cir.setReturnValue(Component.m_237113_("Imperio"));

            // The names from here on belong to spells that the later hooks also give new cooldowns
            // and schools.
            case "irons_spellbooks:guiding_bolt" -> cir.setReturnValue(Component.m_237113_("Expelliarmus"));
            case "irons_spellbooks:gravity_fissure" -> cir.setReturnValue(Component.m_237113_("Levicorpus"));
            case "irons_spellbooks:shadow_slash" -> cir.setReturnValue(Component.m_237113_("Diffindo"));
            case "irons_spellbooks:firefly_swarm" -> cir.setReturnValue(Component.m_237113_("Oppugno"));
            case "irons_spellbooks:raise_hell" -> cir.setReturnValue(Component.m_237113_("Fiendfyre"));
            case "irons_spellbooks:cleanse" -> cir.setReturnValue(Component.m_237113_("Rennervate"));
            case "irons_spellbooks:portal" -> cir.setReturnValue(Component.m_237113_("Portus"));
            case "irons_spellbooks:sonic_boom" -> cir.setReturnValue(Component.m_237113_("Expulso"));
            case "irons_spellbooks:fortify" -> cir.setReturnValue(Component.m_237113_("Reparo"));
            case "irons_spellbooks:spectral_hammer" -> cir.setReturnValue(Component.m_237113_("Defodio"));
            case "irons_spellbooks:angel_wing" -> cir.setReturnValue(Component.m_237113_("Arresto Momentum"));
            case "irons_spellbooks:blight" -> cir.setReturnValue(Component.m_237113_("Confundo"));
            case "irons_spellbooks:abyssal_shroud" -> cir.setReturnValue(Component.m_237113_("Nox"));
            case "irons_spellbooks:poison_breath" -> cir.setReturnValue(Component.m_237113_("Aguamenti"));
            default -> {
                // Spells without a themed replacement keep their original Iron's name.
            }
        }
    }

    /**
     * The returned numbers replace the original cooldown as they stand; any caller scaling is
     * outside this hook, and unlisted IDs keep the original value.
     */
    @Inject(method = "getSpellCooldown", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$rebalanceCooldowns(CallbackInfoReturnable<Integer> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        String id = self.getSpellResource().toString();
        switch (id) {
            // Cooldowns range from 20 for abyssal_shroud up to 6000 for eldritch_blast.
            case "irons_spellbooks:wisp" -> cir.setReturnValue(40);
            case "irons_spellbooks:abyssal_shroud" -> cir.setReturnValue(20);
            case "irons_spellbooks:poison_breath" -> cir.setReturnValue(60);
            case "irons_spellbooks:angel_wing" -> cir.setReturnValue(120);
            case "irons_spellbooks:guiding_bolt" -> cir.setReturnValue(140);
            case "irons_spellbooks:gravity_fissure" -> cir.setReturnValue(240);
            case "irons_spellbooks:shadow_slash" -> cir.setReturnValue(120);
            case "irons_spellbooks:firefly_swarm" -> cir.setReturnValue(200);
            case "irons_spellbooks:cleanse" -> cir.setReturnValue(160);
            case "irons_spellbooks:portal" -> cir.setReturnValue(300);
            case "irons_spellbooks:sonic_boom" -> cir.setReturnValue(200);
            case "irons_spellbooks:fortify" -> cir.setReturnValue(160);
            case "irons_spellbooks:spectral_hammer" -> cir.setReturnValue(120);
            case "irons_spellbooks:blight" -> cir.setReturnValue(200);
            case "irons_spellbooks:raise_hell" -> cir.setReturnValue(1500);
            case "irons_spellbooks:firecracker" -> cir.setReturnValue(240);
            case "irons_spellbooks:shockwave" -> cir.setReturnValue(2400);
            // The three single-level spells (eldritch_blast, electrocute, scapegoat) have large
            // fixed cooldowns, and getMaxLevel is pinned to 1 for them below, so level cannot
            // change their cost or cooldown.
            case "irons_spellbooks:eldritch_blast" -> cir.setReturnValue(6000);
            case "irons_spellbooks:electrocute" -> cir.setReturnValue(1200);
            case "irons_spellbooks:scapegoat" -> cir.setReturnValue(2400);
            default -> {
                // Other spells keep their original Iron's cooldown.
            }
        }
    }

    /**
     * Replaces or clears the sound used when a cast finishes; an unlisted ID keeps its original
     * sound.
     */
    @Inject(method = "getCastFinishSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$replaceCastFinishSounds(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        String id = self.getSpellResource().toString();
        // scapegoat and portal get different sounds at start and finish; the start sounds are set
        // in dorvanex$replaceCastStartSounds.
        if ("irons_spellbooks:scapegoat".equals(id)) {
            cir.setReturnValue(Optional.of(SoundRegistry.DARK_SPELL_02.get()));
        } else if ("irons_spellbooks:portal".equals(id)) {
            // This sound comes straight from the vanilla SoundEvents field, not from
            // SoundRegistry, so no get call is needed.
            cir.setReturnValue(Optional.of(SoundEvents.f_11859_));
        } else if ("irons_spellbooks:ascension".equals(id)
                || "irons_spellbooks:firecracker".equals(id)
                || "irons_spellbooks:telekinesis".equals(id)
                || "irons_spellbooks:shockwave".equals(id)
                || "irons_spellbooks:electrocute".equals(id)) {
            // An empty Optional means these five spells return no finish sound at all rather than
            // their original one.
            cir.setReturnValue(Optional.empty());
        }
    }

    /**
     * Mirrors the finish-sound hook, but firecracker is left out of the empty list here, so it
     * keeps its original start sound while its finish sound is removed.
     */
    @Inject(method = "getCastStartSound", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$replaceCastStartSounds(CallbackInfoReturnable<Optional<SoundEvent>> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        String id = self.getSpellResource().toString();
        if ("irons_spellbooks:scapegoat".equals(id)) {
            cir.setReturnValue(Optional.of(SoundRegistry.DARK_MAGIC_BUFF_03_CUSTOM_1.get()));
        } else if ("irons_spellbooks:portal".equals(id)) {
            cir.setReturnValue(Optional.of(SoundRegistry.ENDER_CAST.get()));
        } else if ("irons_spellbooks:ascension".equals(id)
                || "irons_spellbooks:telekinesis".equals(id)
                || "irons_spellbooks:shockwave".equals(id)
                || "irons_spellbooks:electrocute".equals(id)) {
            // ascension, telekinesis, shockwave and electrocute return no start sound, matching
            // their finish-sound entries.
            cir.setReturnValue(Optional.empty());
        }
    }

    /**
     * Forces isEnabled to false for a spell the roster reports for removal; any other spell falls
     * through to the original isEnabled result, so this hook can only disable.
     */
    @Inject(method = "isEnabled", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$limitSpellRoster(CallbackInfoReturnable<Boolean> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        // The decision is made by the roster class, not by an ID list in this file.
        if (DORVANEXSpellRoster.shouldRemove(self)) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Stops casting of a removed spell even along paths that do not check isEnabled first; the
     * level, source, magic data and player arguments are not consulted.
     */
    @Inject(method = "canBeCastedBy", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$preventDisabledSpellCasting(int spellLevel, CastSource castSource, MagicData magicData, Player player, CallbackInfoReturnable<CastResult> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        if (DORVANEXSpellRoster.shouldRemove(self)) {
            // The FAILURE result carries a fixed message that is the same for every removed spell.
            cir.setReturnValue(new CastResult(CastResult.Type.FAILURE, Component.m_237113_("That spell is not currently part of DORVANEX.")));
        }
    }

    /**
     * Replaces the tooltip stat lines of listed spells with fixed or computed text; spellLevel and
     * caster are read only by the blood_slash, summon_polar_bear, summon_vex and shockwave cases.
     */
    @Inject(method = "getUniqueInfo", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$correctChangedSpellStats(int spellLevel, LivingEntity caster, CallbackInfoReturnable<List<MutableComponent>> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        String id = self.getSpellResource().toString();
        switch (id) {
            // List.of returns an immutable list, so a caller that tries to add lines to this
            // result gets an exception.
            case "irons_spellbooks:magic_missile" -> cir.setReturnValue(List.of(
                    Component.m_237113_("Damage: 1.0"),
                    Component.m_237113_("Stun: 1.75s"),
                    Component.m_237113_("Knockback: High")
            ));
            case "irons_spellbooks:firecracker" -> cir.setReturnValue(List.of(
                    Component.m_237113_("Explosion: TNT strength")
            ));
            case "irons_spellbooks:ascension" -> cir.setReturnValue(List.of(
                    Component.m_237113_("Weightlessness: 4.0s")
            ));
            // Per-cut damage grows 0.1 per level above 1: level 1 shows 0.75, and level 3 shows
            // 0.75 + 0.2 = 0.95; Math.max keeps level 0 at 0.75.
            case "irons_spellbooks:blood_slash" -> cir.setReturnValue(List.of(
                    Component.m_237113_("Cuts: 8"),
                    Component.m_237113_(String.format("Damage per cut: %.2f", 0.75F + 0.1F * Math.max(0, spellLevel - 1))),
                    Component.m_237113_("Cut interval: 0.20s")
            ));
            case "irons_spellbooks:wisp" -> cir.setReturnValue(List.of(
                    Component.m_237113_("Light level: 15"),
                    Component.m_237113_("Duration: 5:00")
            ));
            // Health is (20 + 4 × level) scaled by getEntityPowerMultiplier for the caster, so
            // level 1 shows 24.0 times that multiplier; bite damage is getSpellPower for the same
            // level and caster.
            case "irons_spellbooks:summon_polar_bear" -> cir.setReturnValue(List.of(
                    Component.m_237113_("Summon: 1 giant serpent"),
                    Component.m_237113_(String.format("Health: %.1f", (20.0F + spellLevel * 4.0F) * self.getEntityPowerMultiplier(caster))),
                    Component.m_237113_(String.format("Bite damage: %.1f", self.getSpellPower(spellLevel, caster))),
                    Component.m_237113_("Recast while active: Dismiss")
            ));
            // Unlike the serpent case these numbers are not scaled by the caster: level 2 shows
            // health 20 + 8 = 28.0 and damage 3 + 2.5 = 5.5.
            case "irons_spellbooks:summon_vex" -> cir.setReturnValue(List.of(
                    Component.m_237113_("Summon: 1 Patronus"),
                    Component.m_237113_(String.format("Health: %.1f", 20.0F + spellLevel * 4.0F)),
                    Component.m_237113_(String.format("Damage: %.1f", 3.0F + spellLevel * 1.25F)),
                    Component.m_237113_("Duration: Until killed or recast")
            ));
            // Explosion power starts at 8.00 at level 1 and rises 0.35 per level, so level 5 shows
            // 8 + 1.4 = 9.40.
            case "irons_spellbooks:shockwave" -> cir.setReturnValue(List.of(
                    Component.m_237113_(String.format("Explosion power: %.2f", 8.0F + 0.35F * Math.max(0, spellLevel - 1)))
            ));
            default -> {
                // Other spells keep their original Iron's stat lines.
            }
        }
    }

    /**
     * Sets mana cost from a base plus a per-level step for listed spells, but only for spells the
     * roster reports as enabled; others keep the original cost.
     */
    @Inject(method = "getManaCost", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$rebalanceMana(int spellLevel, CallbackInfoReturnable<Integer> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        // This roster check comes before the switch, so a spell missing from the roster keeps its
        // original mana cost even if its ID is listed below.
        if (!dorvanex$isEnabledSpell(self)) {
            return;
        }

        String id = self.getSpellResource().toString();
        // Level is zero-based here, so level 1 and any level below 1 both give the bare base cost,
        // and the step is added once for each level above 1.
        int level = Math.max(0, spellLevel - 1);
        switch (id) {
            // For example a level 3 shield costs 35 + 5 × 2 = 45 mana.
            case "irons_spellbooks:shield" -> cir.setReturnValue(35 + 5 * level);
            case "irons_spellbooks:gust" -> cir.setReturnValue(20 + 3 * level);
            case "irons_spellbooks:slow" -> cir.setReturnValue(22 + 3 * level);
            case "irons_spellbooks:root" -> cir.setReturnValue(40 + 5 * level);
            case "irons_spellbooks:invisibility" -> cir.setReturnValue(45 + 5 * level);
            case "irons_spellbooks:counterspell" -> cir.setReturnValue(40 + 5 * level);
            case "irons_spellbooks:teleport" -> cir.setReturnValue(50 + 5 * level);
            case "irons_spellbooks:touch_dig" -> cir.setReturnValue(18 + 3 * level);
            case "irons_spellbooks:ascension" -> cir.setReturnValue(18 + 2 * level);
            case "irons_spellbooks:planar_sight" -> cir.setReturnValue(20 + 2 * level);
            // These one-step spells rise by exactly one mana per level: wololo at level 4 costs 8
            // + 3 = 11.
            case "irons_spellbooks:wololo" -> cir.setReturnValue(8 + level);
            case "irons_spellbooks:firebolt" -> cir.setReturnValue(12 + 2 * level);
            case "irons_spellbooks:fireball" -> cir.setReturnValue(45 + 6 * level);
            case "irons_spellbooks:firecracker" -> cir.setReturnValue(45 + 5 * level);
            case "irons_spellbooks:heal" -> cir.setReturnValue(15 + 2 * level);
            case "irons_spellbooks:greater_heal" -> cir.setReturnValue(55 + 6 * level);
            case "irons_spellbooks:magic_missile" -> cir.setReturnValue(35 + 4 * level);
            case "irons_spellbooks:telekinesis" -> cir.setReturnValue(8 + level);
            case "irons_spellbooks:arcane_shackle" -> cir.setReturnValue(45 + 5 * level);
            case "irons_spellbooks:ray_of_frost" -> cir.setReturnValue(20 + 3 * level);
            case "irons_spellbooks:blood_slash" -> cir.setReturnValue(65 + 8 * level);
            case "irons_spellbooks:wisp" -> cir.setReturnValue(8 + level);
            case "irons_spellbooks:shockwave" -> cir.setReturnValue(120 + 15 * level);
            case "irons_spellbooks:summon_polar_bear" -> cir.setReturnValue(70 + 8 * level);
            case "irons_spellbooks:summon_vex" -> cir.setReturnValue(100 + 10 * level);
            // The three single-level spells get flat costs with no level term, which fits
            // getMaxLevel returning 1 for them.
            case "irons_spellbooks:eldritch_blast" -> cir.setReturnValue(500);
            case "irons_spellbooks:electrocute" -> cir.setReturnValue(45);
            case "irons_spellbooks:scapegoat" -> cir.setReturnValue(180);

            case "irons_spellbooks:guiding_bolt" -> cir.setReturnValue(35 + 4 * level);
            case "irons_spellbooks:gravity_fissure" -> cir.setReturnValue(45 + 5 * level);
            case "irons_spellbooks:shadow_slash" -> cir.setReturnValue(45 + 5 * level);
            case "irons_spellbooks:firefly_swarm" -> cir.setReturnValue(55 + 6 * level);
            case "irons_spellbooks:raise_hell" -> cir.setReturnValue(160 + 15 * level);
            case "irons_spellbooks:cleanse" -> cir.setReturnValue(25 + 3 * level);
            case "irons_spellbooks:portal" -> cir.setReturnValue(55 + 5 * level);
            case "irons_spellbooks:sonic_boom" -> cir.setReturnValue(60 + 7 * level);
            case "irons_spellbooks:fortify" -> cir.setReturnValue(18 + 2 * level);
            case "irons_spellbooks:spectral_hammer" -> cir.setReturnValue(20 + 3 * level);
            case "irons_spellbooks:angel_wing" -> cir.setReturnValue(20 + 2 * level);
            case "irons_spellbooks:blight" -> cir.setReturnValue(35 + 4 * level);
            // abyssal_shroud stays at a flat 2 whatever the level.
            case "irons_spellbooks:abyssal_shroud" -> cir.setReturnValue(2);
            case "irons_spellbooks:poison_breath" -> cir.setReturnValue(6 + level);
            default -> {
                // Other spells keep their original Iron's mana cost.
            }
        }
    }

    /**
     * Pins the three listed spells to a single level; every other spell keeps its original
     * maximum.
     */
    @Inject(method = "getMaxLevel", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$singleLevelSpells(CallbackInfoReturnable<Integer> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        String id = self.getSpellResource().toString();
        // These are the same three IDs that get flat mana costs, the largest cooldowns and a base
        // rarity of 4.
        if ("irons_spellbooks:eldritch_blast".equals(id)
                || "irons_spellbooks:electrocute".equals(id)
                || "irons_spellbooks:scapegoat".equals(id)) {
            cir.setReturnValue(1);
        }
    }

    /**
     * Moves each listed spell into the school chosen by its case; the value comes from the
     * SchoolRegistry entry, resolved on each call.
     */
    @Inject(method = "getSchoolType", at = @At("HEAD"), cancellable = true, remap = false)
    private void dorvanex$correctSchools(CallbackInfoReturnable<SchoolType> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        String id = self.getSpellResource().toString();
        switch (id) {
            // An ID listed in one case cannot also appear in another case of the same switch,
            // because Java rejects duplicate case labels.
            case "irons_spellbooks:shield", "irons_spellbooks:heal", "irons_spellbooks:wisp", "irons_spellbooks:summon_vex", "irons_spellbooks:abyssal_shroud", "irons_spellbooks:cleanse" ->
                    cir.setReturnValue(SchoolRegistry.HOLY.get());
            case "irons_spellbooks:ray_of_frost", "irons_spellbooks:poison_breath", "irons_spellbooks:slow", "irons_spellbooks:root", "irons_spellbooks:angel_wing" ->
                    cir.setReturnValue(SchoolRegistry.ICE.get());
            case "irons_spellbooks:firebolt", "irons_spellbooks:fireball", "irons_spellbooks:firecracker", "irons_spellbooks:shockwave", "irons_spellbooks:raise_hell" ->
                    cir.setReturnValue(SchoolRegistry.FIRE.get());
            case "irons_spellbooks:invisibility", "irons_spellbooks:counterspell", "irons_spellbooks:teleport", "irons_spellbooks:portal", "irons_spellbooks:planar_sight" ->
                    cir.setReturnValue(SchoolRegistry.ENDER.get());
            case "irons_spellbooks:touch_dig", "irons_spellbooks:wololo", "irons_spellbooks:telekinesis", "irons_spellbooks:blight", "irons_spellbooks:fortify" ->
                    cir.setReturnValue(SchoolRegistry.EVOCATION.get());
            case "irons_spellbooks:ascension", "irons_spellbooks:magic_missile", "irons_spellbooks:gust", "irons_spellbooks:guiding_bolt", "irons_spellbooks:sonic_boom" ->
                    cir.setReturnValue(SchoolRegistry.LIGHTNING.get());
            case "irons_spellbooks:greater_heal", "irons_spellbooks:blood_slash", "irons_spellbooks:gravity_fissure", "irons_spellbooks:shadow_slash" ->
                    cir.setReturnValue(SchoolRegistry.BLOOD.get());
            case "irons_spellbooks:summon_polar_bear", "irons_spellbooks:firefly_swarm", "irons_spellbooks:spectral_hammer", "irons_spellbooks:arcane_shackle" ->
                    cir.setReturnValue(SchoolRegistry.NATURE.get());
            // The three spells pinned to level 1 all land in the eldritch school.
            case "irons_spellbooks:eldritch_blast", "irons_spellbooks:electrocute", "irons_spellbooks:scapegoat" ->
                    cir.setReturnValue(SchoolRegistry.ELDRITCH.get());
            default -> {
                // Preserve the spell's existing Iron's school for any removed or unknown ID.
            }
        }
    }

    /**
     * Rarity is the base index from dorvanex$baseRarity, plus one step once the spell reaches about
     * 70% of its max level.
     */
    private void dorvanex$balancedRarity(int spellLevel, CallbackInfoReturnable<SpellRarity> cir) {
        // Like the mana hook, this leaves the result unset for a null resource or for a spell the
        // roster does not report as enabled.
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        if (!dorvanex$isEnabledSpell(self)) {
            return;
        }

        // Any ID missing from the base table gets the default base of 2.
        int base = dorvanex$baseRarity(self.getSpellResource().toString());
        // getMaxLevel goes through the getMaxLevel hook, so for eldritch_blast, electrocute and
        // scapegoat it is 1; Math.max keeps the value at least 1 if the original returns 0 or
        // less.
        int maxLevel = Math.max(1, self.getMaxLevel());
        // The bonus step needs at least two levels and a level of at least the larger of 2 and
        // ceil(0.7 × max): with max 3 that is ceil(2.1) = 3, so only level 3 gets it; with max 2
        // it is 2; with max 6 it is ceil(4.2) = 5.
        int bonus = maxLevel > 1 && spellLevel >= Math.max(2, (int) Math.ceil(maxLevel * 0.7)) ? 1 : 0;
        // Math.min caps the index at 4, so raise_hell, with base 4, stays at index 4 even when the
        // bonus applies; SpellRarity.values() is indexed in its declaration order.
        cir.setReturnValue(SpellRarity.values()[Math.min(4, base + bonus)]);
    }

    /**
     * The minimum rarity is the base with no bonus, which matches what level 1 gets from
     * dorvanex$balancedRarity.
     */
    private void dorvanex$balancedMinRarity(CallbackInfoReturnable<Integer> cir) {
        // Uses the same null and roster checks as dorvanex$balancedRarity, so both leave the same
        // spells untouched.
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        if (!dorvanex$isEnabledSpell(self)) {
            return;
        }

        // Returns the base index as an int rather than a SpellRarity, matching the Integer
        // callback type.
        cir.setReturnValue(dorvanex$baseRarity(self.getSpellResource().toString()));
    }

    /**
     * Leaves the result unset under the same conditions as the other two rarity methods.
     */
    private void dorvanex$balancedMaxRarity(CallbackInfoReturnable<Integer> cir) {
        AbstractSpell self = (AbstractSpell) (Object) this;
        if (self.getSpellResource() == null) {
            return;
        }

        if (!dorvanex$isEnabledSpell(self)) {
            return;
        }

        int base = dorvanex$baseRarity(self.getSpellResource().toString());
        // The maximum rarity is one step above base for multi-level spells, capped at 4. This
        // matches the highest value dorvanex$balancedRarity can return for the same spell.
        cir.setReturnValue(self.getMaxLevel() > 1 ? Math.min(4, base + 1) : base);
    }

    /**
     * Maps a full spell ID to a rarity index from 0 to 4; it reads only the ID string, so it never
     * sees the roster or the spell instance.
     */
    private static int dorvanex$baseRarity(String id) {
        return switch (id) {
            // Most of the reworked combat and utility spells share base 2, the same value the
            // default branch gives to IDs not in the table.
            case "irons_spellbooks:shield",
                    "irons_spellbooks:root",
                    "irons_spellbooks:invisibility",
                    "irons_spellbooks:counterspell",
                    "irons_spellbooks:teleport",
                    "irons_spellbooks:fireball",
                    "irons_spellbooks:firecracker",
                    "irons_spellbooks:greater_heal",
                    "irons_spellbooks:magic_missile",
                    "irons_spellbooks:arcane_shackle",
                    "irons_spellbooks:blood_slash",
                    "irons_spellbooks:summon_polar_bear",
                    "irons_spellbooks:guiding_bolt",
                    "irons_spellbooks:gravity_fissure",
                    "irons_spellbooks:shadow_slash",
                    "irons_spellbooks:firefly_swarm",
                    "irons_spellbooks:portal",
                    "irons_spellbooks:sonic_boom",
                    "irons_spellbooks:blight" -> 2;
            // With a base of 3 these two reach 4 once the level bonus applies, for example at
            // level 3 of a three-level spell.
            case "irons_spellbooks:shockwave", "irons_spellbooks:summon_vex" -> 3;
            // Base 4 is already the cap, so the level bonus cannot raise these any further.
            case "irons_spellbooks:eldritch_blast",
                    "irons_spellbooks:electrocute",
                    "irons_spellbooks:scapegoat",
                    "irons_spellbooks:raise_hell" -> 4;
            // Base 0 spells can reach index 1 at most, and only when they have more than one
            // level.
            case "irons_spellbooks:wisp",
                    "irons_spellbooks:abyssal_shroud",
                    "irons_spellbooks:wololo",
                    "irons_spellbooks:heal",
                    "irons_spellbooks:firebolt",
                    "irons_spellbooks:poison_breath",
                    "irons_spellbooks:fortify" -> 0;
            case "irons_spellbooks:gust",
                    "irons_spellbooks:slow",
                    "irons_spellbooks:touch_dig",
                    "irons_spellbooks:ascension",
                    "irons_spellbooks:planar_sight",
                    "irons_spellbooks:telekinesis",
                    "irons_spellbooks:ray_of_frost",
                    "irons_spellbooks:cleanse",
                    "irons_spellbooks:angel_wing",
                    "irons_spellbooks:spectral_hammer" -> 1;
            // An unlisted ID, including any spell outside the irons_spellbooks namespace, gets
            // base 2, so it can reach 3 through the level bonus when it has more than one level.
            default -> 2;
        };
    }
}
