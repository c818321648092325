/*
 * Exercises the spell roster on the host's shared server: spells outside the roster refuse to cast
 * and drop out of stored and preset spell lists, while roster spells take the mod's mana,
 * cooldowns, schools, rarities, names, icons and death messages. Players and wizards are placed at
 * separate z rows so that casts stay apart. A static listener records every spell cast for the
 * whole run. The wizard tests read that record back per caster, so they never depend on casts made
 * elsewhere.
 */
package com.dorvanex.protego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.redspace.ironsspellbooks.api.events.SpellOnCastEvent;
import io.redspace.ironsspellbooks.api.item.weapons.MagicSwordItem;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellDataRegistryHolder;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.api.spells.ISpellContainer;
import io.redspace.ironsspellbooks.api.spells.SpellData;
import io.redspace.ironsspellbooks.api.spells.SpellRarity;
import io.redspace.ironsspellbooks.api.spells.SpellSlot;
import io.redspace.ironsspellbooks.entity.mobs.abstract_spell_casting_mob.AbstractSpellCastingMob;
import io.redspace.ironsspellbooks.entity.spells.magic_missile.MagicMissileProjectile;
import io.redspace.ironsspellbooks.item.UniqueSpellBook;
import io.redspace.ironsspellbooks.registries.EntityRegistry;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.StandInHost;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class SpellRosterTest {
    /**
     * Filled by the listener below and never cleared, so it holds casts from every test that has
     * run, in cast order.
     */
    private static final List<SpellOnCastEvent> CASTS = new ArrayList<>();

    static {
        // Registered once, when the class first loads, rather than per instance, so each event is
        // recorded exactly once however many test instances JUnit creates.
        MinecraftForge.EVENT_BUS.addListener((SpellOnCastEvent event) -> CASTS.add(event));
    }

    private final MinecraftServer server = StandInHost.server();
    private final ServerLevel level = server.m_129783_();

    /**
     * Looks a spell up by its id in the irons_spellbooks namespace, which is how off-roster spells
     * without a registry constant are reached.
     */
    private static AbstractSpell spell(String id) {
        return SpellRegistry.getSpell(new ResourceLocation("irons_spellbooks", id));
    }

    // Facing -z, off the platform, so that no cast reaches another test's entities.
    private ServerPlayer playerAt(double z) {
        ServerPlayer player = server.placeNewPlayer();
        player.m_6034_(0.5D, 64.0D, z);
        player.m_146922_(180.0F);
        return player;
    }

    /**
     * Filters by identity with ==, so casts by other mobs of the same type in the shared record
     * are ignored.
     */
    private static List<String> castsBy(AbstractSpellCastingMob mob) {
        return CASTS.stream().filter(e -> e.getEntity() == mob).map(SpellOnCastEvent::getSpellId).toList();
    }

    @Test
    void anOffRosterSpellCannotBeCastAndCostsNoMana() {
        ServerPlayer player = playerAt(-8.5D);
        MagicData magic = MagicData.getPlayerMagicData(player);
        // The cast is refused, and the message and the unchanged mana of 100 show the refusal
        // comes before any cost is paid.
        assertFalse(spell("fire_breath").attemptInitiateCast(ItemStack.f_41583_, 1, level, player, CastSource.SPELLBOOK, true, "mainhand"));
        assertEquals("That spell is not currently part of DORVANEX.", player.messages.get(player.messages.size() - 1).getString());
        assertEquals(100.0F, magic.getMana());
        assertFalse(spell("fire_breath").isEnabled());
        // The empty spell from SpellRegistry.none() also reports itself as disabled, alongside
        // fire_breath.
        assertFalse(SpellRegistry.none().isEnabled());
        assertTrue(SpellRegistry.SHIELD_SPELL.get().isEnabled());
        player.m_146870_();
    }

    @Test
    void aSpellbookLosesItsOffRosterSpellWhenReadAndSaved() {
        // A book written before the roster: shield in slot 0, fire breath in slot 1.
        ItemStack book = new ItemStack(ItemRegistry.SCROLL.get());
        CompoundTag data = new CompoundTag();
        for (String id : List.of("shield", "fire_breath")) {
            CompoundTag slot = new CompoundTag();
            slot.m_128359_("id", "irons_spellbooks:" + id);
            slot.m_128405_("level", 2);
            // Each slot's key is the count of entries already in data, so the two ids get keys "0"
            // and "1".
            data.m_128365_(String.valueOf(data.m_128431_().size()), slot);
        }
        CompoundTag container = new CompoundTag();
        container.m_128405_("maxSpells", 2);
        container.m_128365_("data", data);
        book.m_41784_().m_128365_("ISB_Spells", container);

        ISpellContainer spells = ISpellContainer.get(book);
        // Reading the container yields only shield, even though the stored tag still lists two
        // spells.
        assertEquals(List.of(SpellRegistry.SHIELD_SPELL.get()), spells.getActiveSpells().stream().map(SpellSlot::getSpell).toList());
        spells.save(book);
        // After saving, only key "0" remains, so the off-roster slot is removed from the tag, not
        // written back empty.
        assertEquals(Set.of("0"), book.m_41784_().m_128469_("ISB_Spells").m_128469_("data").m_128431_());
    }

    @Test
    void presetSpellListsOfUniqueBooksAndSwordsDropOffRosterSpells() {
        // The second entry names fire_breath through a RegistryObject built from its id, since it
        // has no constant of its own.
        SpellDataRegistryHolder[] presets = SpellDataRegistryHolder.of(
                new SpellDataRegistryHolder(SpellRegistry.SHIELD_SPELL, 3),
                new SpellDataRegistryHolder(RegistryObject.create(new ResourceLocation("irons_spellbooks", "fire_breath"), SpellRegistry.SPELL_REGISTRY_KEY), 3));
        UniqueSpellBook book = new UniqueSpellBook(presets, 2, new Item.Properties());
        MagicSwordItem sword = new MagicSwordItem(presets, new Item.Properties());
        // The unique book and the sword share the same presets, and each must hand back only
        // shield.
        for (List<SpellData> spells : List.of(book.getSpells(), sword.getSpells())) {
            assertEquals(List.of(SpellRegistry.SHIELD_SPELL.get()), spells.stream().map(SpellData::getSpell).toList());
        }
    }

    @Test
    void aCastUsesTheModsManaAndCooldown() {
        ServerPlayer player = playerAt(-10.5D);
        MagicData magic = MagicData.getPlayerMagicData(player);
        AbstractSpell rennervate = spell("cleanse");
        assertTrue(rennervate.attemptInitiateCast(ItemStack.f_41583_, 3, level, player, CastSource.SPELLBOOK, true, "mainhand"));
        // At level 3 the cost is 25 plus 2 per level, which is 31, so mana falls from 100 to 69.
        assertEquals(100.0F - (25 + 3 * 2), magic.getMana());
        // After 159 server ticks the spell is still cooling down, and the 160th tick clears it,
        // which pins the cooldown at 160 ticks from the cast.
        for (int i = 0; i < 159; i++) {
            server.tick();
        }
        assertTrue(magic.isOnCooldown(rennervate));
        server.tick();
        assertFalse(magic.isOnCooldown(rennervate));
        player.m_146870_();
    }

    @Test
    void spellsTakeTheModsSchoolsLevelsRaritiesAndIcons() {
        assertEquals(SchoolRegistry.LIGHTNING.get(), SpellRegistry.GUIDING_BOLT_SPELL.get().getSchoolType());
        assertEquals(SchoolRegistry.ELDRITCH.get(), spell("eldritch_blast").getSchoolType());
        // Eldritch blast and abyssal shroud are capped at level 1, and eldritch blast costs 500 at
        // that level.
        assertEquals(1, spell("eldritch_blast").getMaxLevel());
        assertEquals(1, spell("abyssal_shroud").getMaxLevel());
        assertEquals(500, spell("eldritch_blast").getManaCost(1));
        assertEquals(SpellRarity.LEGENDARY, spell("eldritch_blast").getRarity(1));
        assertEquals(SpellRarity.UNCOMMON, spell("earthquake").getRarity(1));
        // Earthquake's rarity climbs from uncommon at level 1 to legendary at its maximum level.
        assertEquals(SpellRarity.LEGENDARY, spell("earthquake").getRarity(spell("earthquake").getMaxLevel()));
        assertEquals(SpellRarity.RARE.getValue(), SpellRegistry.FIREBALL_SPELL.get().getMinRarity());
        assertEquals(SpellRarity.LEGENDARY.getValue(), SpellRegistry.FIREBALL_SPELL.get().getMaxRarity());
        // Off-roster spells keep Iron's values.
        assertEquals(SpellRarity.COMMON, spell("fire_breath").getRarity(1));

        // Maps each spell id to the icon file name that its icon location is expected to use.
        Map<String, String> icons = Map.of("summon_polar_bear", "serpensortia", "summon_vex", "expecto_patronum",
                "eldritch_blast", "avada_kedavra", "electrocute", "crucio", "scapegoat", "imperio", "raise_dead", "inferius");
        icons.forEach((id, icon) -> {
            ResourceLocation path = spell(id).getSpellIconResource();
            assertEquals("dorvanex:textures/gui/spell_icons/" + icon + ".png", path.toString());
            // The PNG must also exist on the test classpath under /assets/dorvanex/ at the
            // location's path, and the failure message is that location.
            assertNotNull(getClass().getResource("/assets/dorvanex/" + path.m_135815_()), path.toString());
        });
    }

    @Test
    void ventusCastsInTenTicksAndItsDeathsReadAsVentus() {
        ServerPlayer player = playerAt(-12.5D);
        MagicData magic = MagicData.getPlayerMagicData(player);
        AbstractSpell ventus = spell("earthquake");
        assertTrue(ventus.attemptInitiateCast(ItemStack.f_41583_, 1, level, player, CastSource.SPELLBOOK, true, "mainhand"));
        // Nine ticks in, the cast is still running, and the tenth ends it, so the cast takes ten
        // ticks and the cooldown is already running when it ends.
        for (int i = 0; i < 9; i++) {
            server.tick();
        }
        assertTrue(magic.isCasting());
        server.tick();
        assertFalse(magic.isCasting());
        assertTrue(magic.isOnCooldown(ventus));

        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // Builds the death message for the zombie as if the player's Ventus killed it, then
        // compares it with both entities' names.
        String death = ventus.getDamageSource(player).m_6157_(zombie).getString();
        assertEquals(String.format("%s was blown away by %s's Ventus", zombie.m_5446_().getString(), player.m_5446_().getString()), death);
        player.m_146870_();
    }

    @Test
    void spellsCarryTheModsNames() {
        assertEquals("Protego", SpellRegistry.SHIELD_SPELL.get().getDisplayName(null).getString());
        assertEquals("Stupefy", SpellRegistry.MAGIC_MISSILE_SPELL.get().getDisplayName(null).getString());
        assertEquals("Ventus", spell("earthquake").getDisplayName(null).getString());
        // An off-roster spell shows its raw translation key, so no mod name replaces it.
        assertEquals("spell.irons_spellbooks.fire_breath", spell("fire_breath").getDisplayName(null).getString());
    }

    /**
     * Places the caster at x 12.5 and a zombie 4 blocks west at x 8.5 on the same z, and gives the
     * zombie to the caster. discard later reaches the zombie through the caster.
     */
    private <T extends AbstractSpellCastingMob> T wizardFighting(EntityType<T> type, double z) {
        T wizard = type.m_20615_(level);
        wizard.m_6034_(12.5D, 64.0D, z);
        level.m_7967_(wizard);
        Zombie target = EntityType.f_20501_.m_20615_(level);
        target.m_6034_(8.5D, 64.0D, z);
        level.m_7967_(target);
        wizard.m_6710_(target);
        return wizard;
    }

    private void discard(AbstractSpellCastingMob wizard) {
        wizard.m_5448_().m_146870_();
        // Its Stupefy missiles, not ticked here, would fly on into other tests.
        level.m_6443_(MagicMissileProjectile.class, wizard.m_20191_().m_82400_(1.0D), missile -> true).forEach(MagicMissileProjectile::m_146870_);
        wizard.m_146870_();
    }

    @Test
    void aPyromancerCastsOnlyItsRemappedRosterPools() {
        AbstractSpellCastingMob pyromancer = wizardFighting(EntityRegistry.PYROMANCER.get(), -12.5D);
        // Advances only the pyromancer 2400 times without ticking the server, so nothing else in
        // the world moves meanwhile.
        for (int i = 0; i < 2400; i++) {
            pyromancer.m_8119_();
        }
        List<String> casts = castsBy(pyromancer);
        // Requiring at least 50 casts makes the set of cast ids below a real sample of its pools.
        assertTrue(casts.size() >= 50);
        // fire_breath -> firebolt, magma_bomb and blaze_storm -> fireball, burning_dash -> teleport, scorch -> magic missile.
        assertEquals(Set.of("irons_spellbooks:firebolt", "irons_spellbooks:fireball", "irons_spellbooks:teleport", "irons_spellbooks:magic_missile"), Set.copyOf(casts));

        pyromancer.initiateCastSpell(spell("fire_breath"), 1);
        // The forced fire_breath cast is the first entry after the loop, at index casts.size(),
        // and it is recorded as firebolt.
        assertEquals("irons_spellbooks:firebolt", castsBy(pyromancer).get(casts.size()));
        discard(pyromancer);
    }

    @Test
    void anArchevokerBehindItsProtegoDoesNotCastShieldAgain() {
        AbstractSpellCastingMob archevoker = wizardFighting(EntityRegistry.ARCHEVOKER.get(), 12.5D);
        int ticks = 0;
        // Stops as soon as a shield cast appears, or after 2000 steps if none does, which then
        // fails the next assertion.
        while (!castsBy(archevoker).contains("irons_spellbooks:shield") && ticks++ < 2000) {
            archevoker.m_8119_();
        }
        int shieldAt = castsBy(archevoker).indexOf("irons_spellbooks:shield");
        assertTrue(shieldAt >= 0);
        for (int i = 0; i < 1500; i++) {
            archevoker.m_8119_();
        }
        // Keeps only the casts after the first shield. More than 30 of them, all guiding bolt or
        // magic missile, show that shield is not cast again while it stands.
        List<String> after = castsBy(archevoker).subList(shieldAt + 1, castsBy(archevoker).size());
        assertTrue(after.size() > 30);
        assertEquals(Set.of("irons_spellbooks:guiding_bolt", "irons_spellbooks:magic_missile"), Set.copyOf(after));
        discard(archevoker);
    }
}
