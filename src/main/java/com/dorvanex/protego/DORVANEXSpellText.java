/*
 * Supplies fixed English text for translation keys from one immutable static map, which three
 * read-only lookups share. translation() takes a raw key. name() and guide() instead build a key
 * from the spell's getSpellResource() and return the spell's title or its longer guide text.
 * Nothing changes the map after class initialization, so the lookups need no call order. Entity,
 * effect, ui, tooltip and death-message keys can be reached only through translation(), because
 * name() and guide() only build keys that start with "spell.".
 */
package com.dorvanex.protego;

import io.redspace.ironsspellbooks.api.spells.AbstractSpell;

import java.util.Map;

/**
 * Fixed English overrides for translation keys, mostly Iron's Spellbooks spell, entity, effect,
 * ui, tooltip and death message keys, plus a few under the dorvanex namespace. Every lookup returns
 * null for a key with no entry, so callers must keep their own fallback text.
 */
public final class DORVANEXSpellText {
    /**
     * Map.ofEntries builds an unmodifiable map that rejects null keys and null values and throws
     * IllegalArgumentException on a duplicate key. Because this runs during static initialization,
     * a repeated key such as a second "spell.irons_spellbooks.gust" would stop the class from
     * loading and make every lookup below unusable. Duplicate values are allowed:
     * "entity.irons_spellbooks.fireball" and "entity.irons_spellbooks.small_fireball" both map to
     * "Confringo". A few keys do not follow the spell.irons_spellbooks pattern, such as
     * "death.attack.avada_kedavra" and the "entity.dorvanex.*" entries.
     */
    private static final Map<String, String> TRANSLATIONS = Map.ofEntries(
            Map.entry("spell.irons_spellbooks.shield", "Protego"),
            Map.entry("spell.irons_spellbooks.shield.guide", "Conjure an enveloping magical shield around yourself. Protego expands outward, sweeping nearby threats away as it forms, and remains until recast or broken by incoming damage. It blocks hostile projectiles, spell damage, fields, summons, and creatures from crossing the barrier."),
            Map.entry("spell.irons_spellbooks.gust", "Depulso"),
            Map.entry("spell.irons_spellbooks.gust.guide", "Cast the Banishing Charm in a cone, violently pushing creatures away. Targets thrown into solid terrain can be injured by the impact."),
            Map.entry("entity.irons_spellbooks.gust", "Depulso"),
            Map.entry("spell.irons_spellbooks.slow", "Impedimenta"),
            Map.entry("spell.irons_spellbooks.slow.guide", "Cast the Impediment Jinx on a targeted creature, hindering its movement, attack speed, mining speed, and spellcasting for a duration."),
            Map.entry("effect.irons_spellbooks.slowed", "Impedimenta"),
            Map.entry("effect.irons_spellbooks.slowed.description", "Hinders movement speed, attack speed, mining speed, and cast time reduction after Impedimenta"),
            Map.entry("ui.irons_spellbooks.slowed", "%s%% Impedimenta"),
            Map.entry("tooltip.irons_spellbooks.slowed_description", "-%s%% Impedimenta"),
            Map.entry("spell.irons_spellbooks.root", "Petrificus Totalus"),
            Map.entry("spell.irons_spellbooks.root.guide", "Cast the Full Body-Bind Curse on a targeted creature, locking it in place as magical stone hardens around its body."),
            Map.entry("entity.irons_spellbooks.root", "Petrified Binding"),
            Map.entry("spell.irons_spellbooks.invisibility", "Disillusionment Charm"),
            Map.entry("spell.irons_spellbooks.invisibility.guide", "Conceal yourself with the Disillusionment Charm. Armor and held items vanish with you, mobs lose aggro, and the charm breaks when you deal damage."),
            Map.entry("effect.irons_spellbooks.true_invisibility", "Disillusionment Charm"),
            Map.entry("effect.irons_spellbooks.true_invisibility.description", "Conceals your body, armor, and held items until you attack"),
            Map.entry("spell.irons_spellbooks.counterspell", "Finite Incantatem"),
            Map.entry("spell.irons_spellbooks.counterspell.guide", "End an active magical process at the target, interrupting spellcasting or dispelling a magical projectile."),
            Map.entry("spell.irons_spellbooks.teleport", "Apparition"),
            Map.entry("spell.irons_spellbooks.teleport.guide", "Disapparate and instantly reappear at the location you are looking toward."),
            Map.entry("spell.irons_spellbooks.touch_dig", "Reducto"),
            Map.entry("spell.irons_spellbooks.touch_dig.guide", "Cast the Reductor Curse to break the targeted block. Your held tool still determines what the block can drop."),
            Map.entry("spell.irons_spellbooks.ascension", "Ascendio"),
            Map.entry("spell.irons_spellbooks.ascension.guide", "Launch yourself sharply upward and remain unusually light for a short duration."),
            Map.entry("effect.irons_spellbooks.ascension", "Ascendio"),
            Map.entry("effect.irons_spellbooks.ascension.description", "Briefly reduces your effective weight after casting Ascendio"),
            Map.entry("spell.irons_spellbooks.planar_sight", "Homenum Revelio"),
            Map.entry("spell.irons_spellbooks.planar_sight.guide", "Reveal nearby living creatures through solid material for a short duration."),
            Map.entry("effect.irons_spellbooks.planar_sight", "Homenum Revelio"),
            Map.entry("effect.irons_spellbooks.planar_sight.description", "Reveals nearby creatures through solid material"),
            Map.entry("spell.irons_spellbooks.wololo", "Colovaria"),
            Map.entry("spell.irons_spellbooks.wololo.guide", "Cast the Colour Change Charm on a sheep to change the colour of its wool."),
            Map.entry("spell.irons_spellbooks.firebolt", "Incendio"),
            Map.entry("spell.irons_spellbooks.firebolt.guide", "Cast Incendio to launch a focused burst of flame that ignites whatever it strikes."),
            Map.entry("entity.irons_spellbooks.firebolt", "Incendio"),
            Map.entry("death.attack.irons_spellbooks.firebolt", "%1$s was burned by %2$s's Incendio"),
            Map.entry("death.attack.irons_spellbooks.firebolt.item", "%1$s was burned by %2$s's Incendio using %3$s"),
            Map.entry("spell.irons_spellbooks.fireball", "Confringo"),
            Map.entry("spell.irons_spellbooks.fireball.guide", "Cast the Blasting Curse as an explosive projectile of fire that detonates on impact."),
            Map.entry("entity.irons_spellbooks.fireball", "Confringo"),
            Map.entry("entity.irons_spellbooks.small_fireball", "Confringo"),
            Map.entry("death.attack.irons_spellbooks.fireball", "%1$s was blasted apart by %2$s's Confringo"),
            Map.entry("death.attack.irons_spellbooks.fireball.item", "%1$s was blasted apart by %2$s's Confringo using %3$s"),
            Map.entry("spell.irons_spellbooks.firecracker", "Bombarda"),
            Map.entry("spell.irons_spellbooks.firecracker.guide", "Detonate an immediate TNT-strength explosion at the targeted point. Bombarda has no fuse and creates no firework."),
            Map.entry("death.attack.irons_spellbooks.firecracker", "%1$s was blown apart by %2$s's Bombarda"),
            Map.entry("death.attack.irons_spellbooks.firecracker.item", "%1$s was blown apart by %2$s's Bombarda using %3$s"),
            Map.entry("ui.irons_spellbooks.slowness_effect", "Impedimenta %s"),
            Map.entry("death.attack.irons_spellbooks.ascension", "%1$s was launched by %2$s's Ascendio"),
            Map.entry("death.attack.irons_spellbooks.ascension.item", "%1$s was launched by %2$s's Ascendio using %3$s"),
            Map.entry("spell.irons_spellbooks.heal", "Episkey"),
            Map.entry("spell.irons_spellbooks.heal.guide", "Cast Episkey to quickly mend minor injuries and restore health."),
            Map.entry("spell.irons_spellbooks.greater_heal", "Vulnera Sanentur"),
            Map.entry("spell.irons_spellbooks.greater_heal.guide", "A slower, more demanding healing incantation that completely restores the caster."),
            Map.entry("spell.irons_spellbooks.magic_missile", "Stupefy"),
            Map.entry("spell.irons_spellbooks.magic_missile.guide", "Fire the Stunning Spell as a fast red bolt. It deals very little direct damage, but violently knocks the target back and leaves them briefly unable to move or fight effectively."),
            Map.entry("entity.irons_spellbooks.magic_missile", "Stupefy"),
            Map.entry("death.attack.irons_spellbooks.magic_missile", "%1$s was stunned by %2$s"),
            Map.entry("death.attack.irons_spellbooks.magic_missile.item", "%1$s was stunned by %2$s using %3$s"),
            Map.entry("spell.irons_spellbooks.telekinesis", "Accio"),
            Map.entry("spell.irons_spellbooks.telekinesis.guide", "Cast the Summoning Charm at a creature or dropped item to yank it rapidly toward you. Accio cannot pull targets through solid blocks."),
            Map.entry("spell.irons_spellbooks.arcane_shackle", "Incarcerous"),
            Map.entry("spell.irons_spellbooks.arcane_shackle.guide", "Hurl enchanted bindings at a creature. A direct hit anchors the target with three magical restraints; on a miss, the bindings lash out toward nearby creatures. The restraints can be damaged or dispelled."),
            Map.entry("entity.irons_spellbooks.arcane_shackle", "Incarcerous Binding"),
            Map.entry("entity.irons_spellbooks.ender_chain", "Incarcerous Binding"),
            Map.entry("spell.irons_spellbooks.ray_of_frost", "Glacius"),
            Map.entry("spell.irons_spellbooks.ray_of_frost.guide", "Fire a freezing ray that damages and rapidly freezes whatever it strikes."),
            Map.entry("spell.irons_spellbooks.blood_slash", "Sectumsempra"),
            Map.entry("spell.irons_spellbooks.blood_slash.guide", "Lacerate a creature with a rapid series of magical cuts. Sectumsempra inflicts repeated damage in quick succession and produces a violent spray of blood from every cut."),
            Map.entry("entity.irons_spellbooks.blood_slash", "Sectumsempra"),
            Map.entry("death.attack.irons_spellbooks.blood_slash", "%1$s was cut apart by %2$s's Sectumsempra"),
            Map.entry("death.attack.irons_spellbooks.blood_slash.item", "%1$s was cut apart by %2$s's Sectumsempra using %3$s"),
            Map.entry("spell.irons_spellbooks.wisp", "Lumos"),
            Map.entry("spell.irons_spellbooks.wisp.guide", "Cast Lumos to conjure a harmless floating light that follows you for five minutes and illuminates the world at full light level. Recasting refreshes the light."),
            Map.entry("spell.irons_spellbooks.shockwave", "Bombarda Maxima"),
            Map.entry("spell.irons_spellbooks.shockwave.guide", "Detonate a massive targeted explosion with no fuse. Bombarda Maxima is vastly stronger than Bombarda and requires a major magical commitment."),
            Map.entry("entity.dorvanex.wisp_light", "Lumos"),
            Map.entry("spell.irons_spellbooks.summon_polar_bear", "Serpensortia"),
            Map.entry("spell.irons_spellbooks.summon_polar_bear.guide", "Conjure a huge, aggressive serpent that follows you and attacks hostile creatures. Cast Serpensortia again while your serpent is active to dismiss it."),
            Map.entry("spell.irons_spellbooks.summon_vex", "Expecto Patronum"),
            Map.entry("spell.irons_spellbooks.summon_vex.guide", "Conjure your Patronus, a luminous guardian whose animal form is permanently determined by the caster. It follows and defends you. Cast Expecto Patronum again while it is active to dismiss it."),
            Map.entry("entity.dorvanex.serpensortia_snake", "Conjured Great Serpent"),
            Map.entry("entity.dorvanex.patronus", "Patronus"),
            Map.entry("spell.irons_spellbooks.eldritch_blast", "Avada Kedavra"),
            Map.entry("spell.irons_spellbooks.eldritch_blast.guide", "Cast the Killing Curse as a searing green jet. Creatures with 100 maximum health or less are killed outright; tougher targets suffer 100 points of armor-ignoring damage. Avada Kedavra ignores Protego."),
            Map.entry("death.attack.avada_kedavra", "%1$s was struck down by Avada Kedavra"),
            Map.entry("death.attack.avada_kedavra.player", "%1$s was struck down by Avada Kedavra cast by %2$s"),
            Map.entry("spell.irons_spellbooks.electrocute", "Crucio"),
            Map.entry("spell.irons_spellbooks.electrocute.guide", "Cast the Cruciatus Curse as a red curse beam. A successful hit inflicts Wither III for twenty seconds and surrounds the victim with red curse particles. Crucio ignores Protego."),
            Map.entry("spell.irons_spellbooks.scapegoat", "Imperio"),
            Map.entry("spell.irons_spellbooks.scapegoat.guide", "Cast the Imperius Curse on a creature to bend it to your will for one minute. Controlled mobs will not attack you and will turn on enemies you fight or enemies attacking you. Imperio ignores Protego."),
            Map.entry("death.attack.crucio", "%1$s could not endure Crucio"),
            Map.entry("death.attack.crucio.player", "%1$s could not endure %2$s's Crucio"),
            Map.entry("spell.irons_spellbooks.guiding_bolt", "Expelliarmus"),
            Map.entry("spell.irons_spellbooks.guiding_bolt.guide", "Cast the Disarming Charm as a red bolt. A creature struck is knocked back and has the item in its main hand blasted free."),
            Map.entry("spell.irons_spellbooks.gravity_fissure", "Levicorpus"),
            Map.entry("spell.irons_spellbooks.gravity_fissure.guide", "Cast Levicorpus at a creature to hoist it by the ankles, leaving the victim suspended upside down and unable to move normally until the jinx ends."),
            Map.entry("spell.irons_spellbooks.shadow_slash", "Diffindo"),
            Map.entry("spell.irons_spellbooks.shadow_slash.guide", "Cast the Severing Charm as a fast cutting arc of magic, slicing creatures in front of you and deflecting projectiles caught in the sweep."),
            Map.entry("spell.irons_spellbooks.firefly_swarm", "Oppugno"),
            Map.entry("spell.irons_spellbooks.firefly_swarm.guide", "Order a conjured swarm to harry the targeted creature. The swarm pursues its victim and attacks repeatedly before dissipating."),
            Map.entry("spell.irons_spellbooks.raise_hell", "Fiendfyre"),
            Map.entry("spell.irons_spellbooks.raise_hell.guide", "Unleash Fiendfyre as an enormous frontal blast of cursed flame. Its cone reaches far beyond ordinary fire magic, scorches a huge area, and leaves victims burning."),
            Map.entry("spell.irons_spellbooks.cleanse", "Rennervate"),
            Map.entry("spell.irons_spellbooks.cleanse.guide", "Cast a restorative charm that clears harmful magical effects from yourself and nearby allies."),
            Map.entry("spell.irons_spellbooks.portal", "Portus"),
            Map.entry("spell.irons_spellbooks.portal.guide", "Cast Portus at a dropped item to turn one copy into a Portkey bound to your current location. Anyone carrying the Portkey can right-click it to travel back to that destination."),
            Map.entry("spell.irons_spellbooks.sonic_boom", "Expulso"),
            Map.entry("spell.irons_spellbooks.sonic_boom.guide", "Fire the Expulso Curse as a violent blast of force that tears through obstacles and strikes creatures along its path."),
            Map.entry("spell.irons_spellbooks.fortify", "Reparo"),
            Map.entry("spell.irons_spellbooks.fortify.guide", "Repair a damaged item held in your main hand, or your offhand if the main-hand item does not need repair."),
            Map.entry("spell.irons_spellbooks.spectral_hammer", "Defodio"),
            Map.entry("spell.irons_spellbooks.spectral_hammer.guide", "Use the Gouging Spell to excavate connected stone in a compact area, exposing ores and clearing stubborn material."),
            Map.entry("spell.irons_spellbooks.angel_wing", "Arresto Momentum"),
            Map.entry("spell.irons_spellbooks.angel_wing.guide", "Abruptly slow a falling creature. The spell cancels dangerous downward momentum and grants temporary slow falling."),
            Map.entry("spell.irons_spellbooks.blight", "Confundo"),
            Map.entry("spell.irons_spellbooks.blight.guide", "Cast the Confundus Charm on a target, leaving it disoriented and weakened. Affected mobs lose track of what they were attacking."),
            Map.entry("spell.irons_spellbooks.abyssal_shroud", "Nox"),
            Map.entry("spell.irons_spellbooks.abyssal_shroud.guide", "Extinguish your active Lumos light immediately."),
            Map.entry("spell.irons_spellbooks.poison_breath", "Aguamenti"),
            Map.entry("spell.irons_spellbooks.poison_breath.guide", "Produce a sustained jet of magically cold water. Aguamenti extinguishes fire, chills creatures, and can eventually freeze a target held in the stream."),
            Map.entry("spell.irons_spellbooks.raise_dead", "Inferius"),
            Map.entry("spell.irons_spellbooks.raise_dead.guide", "Use a dark reanimation curse to call a pack of Inferi from the earth. They follow their summoner and attack the summoner's enemies, but remain especially vulnerable to fire."),
            Map.entry("entity.dorvanex.inferius", "Inferius"),
            Map.entry("spell.irons_spellbooks.sunbeam", "Lumos Solem"),
            Map.entry("spell.irons_spellbooks.sunbeam.guide", "Focus brilliant sunlight into a searing beam of radiant magic. Lumos Solem is a direct offensive light spell with long reach."),
            Map.entry("spell.irons_spellbooks.divine_smite", "Lumos Maxima"),
            Map.entry("spell.irons_spellbooks.divine_smite.guide", "Release an overwhelming burst of magical light at the targeted area, damaging creatures caught in the radiant blast."),
            Map.entry("spell.irons_spellbooks.throw", "Flipendo"),
            Map.entry("spell.irons_spellbooks.throw.guide", "Fire the Knockback Jinx as a sharp blue-white burst. Flipendo deals light damage and violently throws the struck creature away."),
            Map.entry("spell.irons_spellbooks.earthquake", "Ventus"),
            Map.entry("spell.irons_spellbooks.earthquake.guide", "Release a broad blast of magical wind that damages and hurls creatures in front of you."));

    /**
     * Private and empty, so the class is never instantiated and is used only through its static
     * lookups.
     */
    private DORVANEXSpellText() {
    }

    /**
     * Looks up an exact key with no prefix or suffix matching. "effect.irons_spellbooks.slowed"
     * returns "Impedimenta", while "effect.irons_spellbooks.slowed.extra" returns null. Values may
     * be format templates. Under String.format-style formatting, "%%" gives a literal percent
     * sign, so "%s%% Impedimenta" with argument 20 becomes "20% Impedimenta". The death-message
     * templates place arguments by position: the ".item" variants add a third argument, %3$s,
     * after the victim (%1$s) and the caster (%2$s), and the ".player" variants use %2$s.
     */
    public static String translation(String key) {
        // The null guard matters because a map from Map.ofEntries throws NullPointerException from
        // get(null) rather than returning null. With the guard, a null key gives the same null
        // result as an unknown key, and callers can treat both with one fallback.
        return key == null ? null : TRANSLATIONS.get(key);
    }

    /**
     * Builds "spell." + m_135827_() + "." + m_135815_() from the spell's resource and looks that
     * key up. For example, if those calls return "irons_spellbooks" and "shield", the key is
     * "spell.irons_spellbooks.shield" and the result is "Protego". Any pair with no entry gives
     * null, and the caller's own name is then used.
     */
    public static String name(AbstractSpell spell) {
        // Both checks must come before the key is built, because a null spell or a null resource
        // would throw from the method calls in the concatenation. getSpellResource() is called
        // again to build the key, so the result relies on it returning the same non-null resource
        // both times.
        if (spell == null || spell.getSpellResource() == null) {
            return null;
        }
        // The concatenated key is never null, so get() cannot throw here; a missing entry simply
        // yields null.
        return TRANSLATIONS.get("spell." + spell.getSpellResource().m_135827_() + "." + spell.getSpellResource().m_135815_());
    }

    /**
     * Builds the same key as name() with ".guide" appended and looks it up on its own, so a title
     * and a guide are found independently. For example, "irons_spellbooks" and "wisp" give
     * "spell.irons_spellbooks.wisp.guide", which returns the Lumos description. Every spell title
     * key in the map also has a matching ".guide" entry, so both lookups succeed or fail together
     * for the listed spells.
     */
    public static String guide(AbstractSpell spell) {
        // Same guard as in name(). The two key-building expressions must change together, or
        // titles and guides would be looked up under different spell keys.
        if (spell == null || spell.getSpellResource() == null) {
            return null;
        }
        // If m_135815_() returned "touch_dig" under "irons_spellbooks", this yields the Reducto
        // text. A spell with only a title entry and no ".guide" entry would return null here.
        return TRANSLATIONS.get("spell." + spell.getSpellResource().m_135827_() + "." + spell.getSpellResource().m_135815_() + ".guide");
    }
}
