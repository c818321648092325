/*
 * Holds a fixed allow-list of irons_spellbooks spell ids and answers whether a spell is on it or
 * should be removed. Both isEnabled overloads end in the string lookup, and shouldRemove builds on
 * it; DORVANEXNpcSpellRoster calls shouldRemove to decide when to swap in magic missile.
 */
package com.dorvanex.protego;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class DORVANEXSpellRoster {
    /**
     * Entries are full namespace:path strings matched exactly and case-sensitively; Set.of throws
     * during class initialization if the same id is listed twice.
     */
    private static final Set<String> ENABLED = Set.of(
            "irons_spellbooks:shield",
            "irons_spellbooks:gust",
            "irons_spellbooks:slow",
            "irons_spellbooks:root",
            "irons_spellbooks:invisibility",
            "irons_spellbooks:counterspell",
            "irons_spellbooks:teleport",
            "irons_spellbooks:touch_dig",
            "irons_spellbooks:ascension",
            "irons_spellbooks:planar_sight",
            "irons_spellbooks:wololo",
            "irons_spellbooks:firebolt",
            "irons_spellbooks:fireball",
            "irons_spellbooks:firecracker",
            "irons_spellbooks:heal",
            "irons_spellbooks:greater_heal",
            "irons_spellbooks:magic_missile",
            "irons_spellbooks:telekinesis",
            "irons_spellbooks:arcane_shackle",
            "irons_spellbooks:ray_of_frost",
            "irons_spellbooks:blood_slash",
            "irons_spellbooks:wisp",
            "irons_spellbooks:shockwave",
            "irons_spellbooks:summon_polar_bear",
            "irons_spellbooks:summon_vex",
            "irons_spellbooks:eldritch_blast",
            "irons_spellbooks:electrocute",
            "irons_spellbooks:scapegoat",
            "irons_spellbooks:guiding_bolt",
            "irons_spellbooks:gravity_fissure",
            "irons_spellbooks:shadow_slash",
            "irons_spellbooks:firefly_swarm",
            "irons_spellbooks:raise_dead",
            "irons_spellbooks:raise_hell",
            "irons_spellbooks:cleanse",
            "irons_spellbooks:portal",
            "irons_spellbooks:sonic_boom",
            "irons_spellbooks:fortify",
            "irons_spellbooks:spectral_hammer",
            "irons_spellbooks:angel_wing",
            "irons_spellbooks:blight",
            "irons_spellbooks:abyssal_shroud",
            "irons_spellbooks:poison_breath",
            "irons_spellbooks:sunbeam",
            "irons_spellbooks:divine_smite",
            "irons_spellbooks:throw",
            "irons_spellbooks:earthquake"
    );

    private DORVANEXSpellRoster() {
    }

    public static boolean isEnabled(AbstractSpell spell) {
        // A null spell or a spell without a resource counts as not enabled.
        return spell != null && spell.getSpellResource() != null && isEnabled(spell.getSpellResource().toString());
    }

    public static boolean isEnabled(String spellId) {
        // The null check must stay first because sets built by Set.of throw NullPointerException
        // on contains(null).
        return spellId != null && ENABLED.contains(spellId);
    }

    // Only spells from the irons_spellbooks namespace that are not on the enabled list are removed.
    public static boolean shouldRemove(AbstractSpell spell) {
        if (spell == null) {
            return false;
        }
        ResourceLocation id = spell.getSpellResource();
        // Removal needs a non-null id, m_135827_() equal to irons_spellbooks, and the full id
        // absent from ENABLED: irons_spellbooks:ice_block is removed, irons_spellbooks:heal is
        // not, and null spells or ids are never removed.
        return id != null && "irons_spellbooks".equals(id.m_135827_()) && !isEnabled(id.toString());
    }
}
