/*
 * Rewrites the spell lists of spell-casting mobs from the irons_spellbooks library. remapList
 * feeds each spell through remap, which picks a per-mob-type table by the first matching
 * instanceof check. Each table maps selected spell ids to fixed replacements and sends every other
 * id to fallback, which, like the branch for other mobs, asks DORVANEXSpellRoster.shouldRemove
 * whether to swap in magic missile. The class holds no state and offers only static methods.
 */
package com.dorvanex.protego;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.entity.mobs.dead_king_boss.DeadKingBoss;
import io.redspace.ironsspellbooks.entity.mobs.necromancer.NecromancerEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.alchemist.ApothecaristEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.archevoker.ArchevokerEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.cryomancer.CryomancerEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.cultist.CultistEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.fire_boss.FireBossEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.priest.PriestEntity;
import io.redspace.ironsspellbooks.entity.mobs.wizards.pyromancer.PyromancerEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.entity.PathfinderMob;

public final class DORVANEXNpcSpellRoster {
    private DORVANEXNpcSpellRoster() {
    }

    /**
     * Null or empty input yields an immutable empty list, while any other input yields a fresh
     * ArrayList, so callers cannot count on modifying the result in the empty case.
     */
    public static List<AbstractSpell> remapList(PathfinderMob mob, List<AbstractSpell> spells) {
        if (spells == null || spells.isEmpty()) {
            return List.of();
        }
        // LinkedHashSet drops duplicates but keeps first-seen order: for a cultist, devour,
        // ray_of_siphoning and blood_needles map to electrocute, electrocute and blood slash, and
        // come out as electrocute, blood slash.
        Set<AbstractSpell> unique = new LinkedHashSet<>();
        for (AbstractSpell spell : spells) {
            AbstractSpell remapped = remap(mob, spell);
            // remap hands null and the none spell back unchanged, so this filter is what keeps
            // them out of the result.
            if (remapped != null && remapped != SpellRegistry.none()) {
                unique.add(remapped);
            }
        }
        return new ArrayList<>(unique);
    }

    // Swaps a mob's spell for its per-mob-type replacement; disabled spells fall back to magic missile.
    public static AbstractSpell remap(PathfinderMob mob, AbstractSpell original) {
        // Null and the none spell come back as they are, so an empty slot is never filled with a
        // real spell.
        if (original == null || original == SpellRegistry.none()) {
            return original;
        }
        // A spell without a resource gets an id that matches no case below, so it reaches
        // fallback, where shouldRemove returns false for a null id and the original spell is kept.
        String id = original.getSpellResource() == null ? "" : original.getSpellResource().toString();
        // The checks run in this order and the first match wins, so a mob that is an instance of
        // more than one listed type gets the table of the earliest one.
        if (mob instanceof FireBossEntity) {
            return fireBoss(id, original);
        }
        if (mob instanceof DeadKingBoss) {
            return deadKing(id, original);
        }
        if (mob instanceof NecromancerEntity) {
            return necromancer(id, original);
        }
        if (mob instanceof PyromancerEntity) {
            return pyromancer(id, original);
        }
        if (mob instanceof CryomancerEntity) {
            return cryomancer(id, original);
        }
        if (mob instanceof CultistEntity) {
            return cultist(id, original);
        }
        if (mob instanceof PriestEntity) {
            return priest(id, original);
        }
        if (mob instanceof ArchevokerEntity) {
            return archevoker(id, original);
        }
        if (mob instanceof ApothecaristEntity) {
            return apothecarist(id, original);
        }
        // Other mob types get no per-type swaps, only the removal rule: an irons_spellbooks spell
        // missing from the enabled list, such as ice_block, becomes magic missile, while a spell
        // from another namespace is kept.
        return DORVANEXSpellRoster.shouldRemove(original) ? SpellRegistry.MAGIC_MISSILE_SPELL.get() : original;
    }

    private static AbstractSpell necromancer(String id, AbstractSpell original) {
        // Ids are compared as full namespace:path strings, so a spell with the same path in
        // another namespace falls to the default.
        return switch (id) {
            case "irons_spellbooks:raise_dead" -> SpellRegistry.RAISE_DEAD_SPELL.get();
            case "irons_spellbooks:fang_strike" -> SpellRegistry.SHADOW_SLASH.get();
            case "irons_spellbooks:icicle" -> SpellRegistry.RAY_OF_FROST_SPELL.get();
            case "irons_spellbooks:magic_missile" -> SpellRegistry.MAGIC_MISSILE_SPELL.get();
            case "irons_spellbooks:fang_ward" -> SpellRegistry.SHIELD_SPELL.get();
            case "irons_spellbooks:blight" -> SpellRegistry.BLIGHT_SPELL.get();
            case "irons_spellbooks:root" -> SpellRegistry.ROOT_SPELL.get();
            // Explicit cases return their target directly and skip the enabled-list check, so
            // every target should itself be on DORVANEXSpellRoster's enabled list.
            default -> fallback(original);
        };
    }

    private static AbstractSpell archevoker(String id, AbstractSpell original) {
        return switch (id) {
            case "irons_spellbooks:fang_strike" -> SpellRegistry.GUIDING_BOLT_SPELL.get();
            case "irons_spellbooks:fang_ward" -> SpellRegistry.SHIELD_SPELL.get();
            case "irons_spellbooks:summon_vex" -> SpellRegistry.MAGIC_MISSILE_SPELL.get();
            default -> fallback(original);
        };
    }

    /**
     * Two source ids can share one target, as ice_block and icicle both becoming ray of frost;
     * remapList then keeps a single copy.
     */
    private static AbstractSpell cryomancer(String id, AbstractSpell original) {
        return switch (id) {
            case "irons_spellbooks:ice_block", "irons_spellbooks:icicle" -> SpellRegistry.RAY_OF_FROST_SPELL.get();
            case "irons_spellbooks:frost_step" -> SpellRegistry.TELEPORT_SPELL.get();
            case "irons_spellbooks:cone_of_cold" -> SpellRegistry.POISON_BREATH_SPELL.get();
            case "irons_spellbooks:summon_polar_bear" -> SpellRegistry.SLOW_SPELL.get();
            default -> fallback(original);
        };
    }

    private static AbstractSpell cultist(String id, AbstractSpell original) {
        return switch (id) {
            case "irons_spellbooks:devour", "irons_spellbooks:ray_of_siphoning" -> SpellRegistry.ELECTROCUTE_SPELL.get();
            case "irons_spellbooks:blood_needles" -> SpellRegistry.BLOOD_SLASH_SPELL.get();
            case "irons_spellbooks:wither_skull" -> SpellRegistry.SHADOW_SLASH.get();
            default -> fallback(original);
        };
    }

    private static AbstractSpell pyromancer(String id, AbstractSpell original) {
        return switch (id) {
            case "irons_spellbooks:magma_bomb", "irons_spellbooks:blaze_storm" -> SpellRegistry.FIREBALL_SPELL.get();
            case "irons_spellbooks:fire_breath" -> SpellRegistry.FIREBOLT_SPELL.get();
            case "irons_spellbooks:burning_dash" -> SpellRegistry.TELEPORT_SPELL.get();
            default -> fallback(original);
        };
    }

    /**
     * wisp and fortify are both on the enabled list yet are swapped here for sunbeam and shield,
     * so a table can replace spells that fallback would keep.
     */
    private static AbstractSpell priest(String id, AbstractSpell original) {
        return switch (id) {
            case "irons_spellbooks:healing_circle" -> SpellRegistry.HEAL_SPELL.get();
            case "irons_spellbooks:blessing_of_life" -> SpellRegistry.GREATER_HEAL_SPELL.get();
            case "irons_spellbooks:wisp" -> SpellRegistry.SUNBEAM_SPELL.get();
            case "irons_spellbooks:fortify" -> SpellRegistry.SHIELD_SPELL.get();
            default -> fallback(original);
        };
    }

    private static AbstractSpell apothecarist(String id, AbstractSpell original) {
        return switch (id) {
            case "irons_spellbooks:acid_orb" -> SpellRegistry.BLIGHT_SPELL.get();
            case "irons_spellbooks:stomp" -> SpellRegistry.GUST_SPELL.get();
            case "irons_spellbooks:oakskin" -> SpellRegistry.SHIELD_SPELL.get();
            case "irons_spellbooks:poison_arrow" -> SpellRegistry.SHADOW_SLASH.get();
            case "irons_spellbooks:fang_strike" -> SpellRegistry.MAGIC_MISSILE_SPELL.get();
            default -> fallback(original);
        };
    }

    /**
     * Only two ids are swapped for the fire boss; its other spells are kept unless shouldRemove
     * rules them out.
     */
    private static AbstractSpell fireBoss(String id, AbstractSpell original) {
        return switch (id) {
            case "irons_spellbooks:fire_arrow" -> SpellRegistry.FIREBOLT_SPELL.get();
            case "irons_spellbooks:scorch" -> SpellRegistry.FIREBALL_SPELL.get();
            default -> fallback(original);
        };
    }

    /**
     * sacrifice and raise_dead both yield raise dead, so a list holding both collapses to one
     * entry in remapList; summon_vex, though enabled, still becomes summon polar bear.
     */
    private static AbstractSpell deadKing(String id, AbstractSpell original) {
        return switch (id) {
            case "irons_spellbooks:sacrifice" -> SpellRegistry.RAISE_DEAD_SPELL.get();
            case "irons_spellbooks:raise_dead" -> SpellRegistry.RAISE_DEAD_SPELL.get();
            case "irons_spellbooks:summon_vex" -> SpellRegistry.SUMMON_POLAR_BEAR_SPELL.get();
            case "irons_spellbooks:ray_of_siphoning" -> SpellRegistry.ELECTROCUTE_SPELL.get();
            case "irons_spellbooks:wither_skull", "irons_spellbooks:poison_arrow" -> SpellRegistry.SHADOW_SLASH.get();
            case "irons_spellbooks:blight", "irons_spellbooks:acid_orb" -> SpellRegistry.BLIGHT_SPELL.get();
            case "irons_spellbooks:blaze_storm" -> SpellRegistry.SHOCKWAVE_SPELL.get();
            case "irons_spellbooks:blood_step" -> SpellRegistry.TELEPORT_SPELL.get();
            case "irons_spellbooks:fang_strike" -> SpellRegistry.GRAVITY_FISSURE.get();
            case "irons_spellbooks:fang_ward" -> SpellRegistry.SHIELD_SPELL.get();
            default -> fallback(original);
        };
    }

    /**
     * Shared default for every table, giving the same result as the last line of remap, so the
     * removal decision always comes from DORVANEXSpellRoster.shouldRemove.
     */
    private static AbstractSpell fallback(AbstractSpell original) {
        return DORVANEXSpellRoster.shouldRemove(original) ? SpellRegistry.MAGIC_MISSILE_SPELL.get() : original;
    }
}
