/*
 * Drives the summoning spells end to end on the host's shared server: raise_dead raises Inferi,
 * summon_polar_bear conjures a serpent and summon_vex a Patronus, and a recast of each spell sends
 * its summons away. Each test places its own players with 1000 mana, casts by spell id, and finds
 * summons by their recorded owner. It then ticks the whole server and checks targeting, following,
 * expiry and owner messages. After each test every entity but the host player is cleared, so
 * summons and zombies do not reach the next test.
 */
package com.dorvanex.protego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.damage.DORVANEXDamageTypes;
import com.dorvanex.protego.entity.InferiusEntity;
import com.dorvanex.protego.entity.PatronusEntity;
import com.dorvanex.protego.entity.SerpensortiaEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.loading.StandInHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SummonsTest {
    private final MinecraftServer server = StandInHost.server();
    private final ServerLevel level = server.m_129783_();

    private ServerPlayer playerAt(double x, double z) {
        ServerPlayer player = server.placeNewPlayer();
        player.m_6034_(x, 64.0D, z);
        // A mana of 1000 keeps the repeated casts and recasts in these tests from being refused
        // for lack of mana.
        MagicData.getPlayerMagicData(player).setMana(1000.0F);
        return player;
    }

    private boolean cast(String spell, int spellLevel, ServerPlayer player) {
        return SpellRegistry.getSpell(new ResourceLocation("irons_spellbooks", spell))
                .attemptInitiateCast(ItemStack.f_41583_, spellLevel, level, player, CastSource.SPELLBOOK, true, "mainhand");
    }

    private <T extends Entity> List<T> summons(Class<T> type, ServerPlayer owner) {
        // Searches a box reaching 1000 blocks each way from the origin, and keeps only entities
        // whose owner per SummonManager is this exact player object.
        return level.m_6443_(type, new AABB(-1000, -1000, -1000, 1000, 1000, 1000), e -> e.m_6084_() && SummonManager.getOwner(e) == owner);
    }

    private Zombie zombieAt(double x, double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(x, 64.0D, z);
        level.m_7967_(zombie);
        return zombie;
    }

    private InferiusEntity inferiusOf(LivingEntity summoner, double x, double z) {
        InferiusEntity inferius = DORVANEXEntities.INFERIUS.get().m_20615_(level);
        inferius.m_6034_(x, 64.0D, z);
        inferius.setSummoner(summoner);
        level.m_7967_(inferius);
        return inferius;
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    @AfterEach
    void clearTheWorld() {
        // Runs after each test and spares only the host player, whom other tests share.
        level.m_8583_().forEach(entity -> {
            if (entity != StandInHost.player()) {
                entity.m_146870_();
            }
        });
    }

    private static List<String> texts(ServerPlayer player) {
        return player.messages.stream().map(Component::getString).toList();
    }

    private LivingEntity tickUntilTargeting(Mob mob) {
        // Gives up after 200 ticks and may then return null, which the assertSame calls report as
        // a failure.
        for (int i = 0; i < 200 && mob.m_5448_() == null; i++) {
            server.tick();
        }
        return mob.m_5448_();
    }

    @Test
    void raiseDeadRaisesTheLevelsInferiFromTheGroundToFightForTheOwnerAndARecastReturnsThem() {
        ServerPlayer player = playerAt(0.5D, 0.5D);
        assertTrue(cast("raise_dead", 2, player));
        List<InferiusEntity> inferi = summons(InferiusEntity.class, player);
        // At level 2 the spell raises exactly two Inferi.
        assertEquals(2, inferi.size());
        // Each stands on the grass (top at 64) 0.02 up, and starts 1.9 below that.
        inferi.forEach(inferius -> assertEquals(64.02D - 1.9D, inferius.m_20186_(), 1.0E-6D));
        // After 21 ticks the first Inferius is still below the surface, and the 22nd tick brings
        // both to 64.02, so rising takes 22 ticks.
        ticks(21);
        assertTrue(inferi.get(0).m_20186_() < 64.0D);
        server.tick();
        inferi.forEach(inferius -> assertEquals(64.02D, inferius.m_20186_(), 1.0E-6D));

        Zombie zombie = zombieAt(4.5D, 0.5D);
        zombie.m_7327_(player);
        server.tick();
        // A zombie that has hurt the owner becomes the target of both Inferi after one tick.
        inferi.forEach(inferius -> assertSame(zombie, inferius.m_5448_()));
        assertFalse(inferi.get(0).m_6779_(player));

        assertTrue(cast("raise_dead", 2, player));
        inferi.forEach(inferius -> assertTrue(inferius.m_213877_()));
        // Each dismissed Inferius sends one line, and the list holds exactly those two, so nothing
        // else was told to the owner.
        assertEquals(List.of("Your Inferius has returned to the dead.", "Your Inferius has returned to the dead."), texts(player));
    }

    @Test
    void serpensortiaConjuresOneSerpentThatBitesAHostileMobButSparesTheOwnersInferiusAndGoesOnRecast() {
        ServerPlayer player = playerAt(-8.5D, -8.5D);
        cast("raise_dead", 1, player);
        assertTrue(cast("summon_polar_bear", 2, player));
        List<SerpensortiaEntity> serpents = summons(SerpensortiaEntity.class, player);
        // Level 2 still gives a single serpent, which appears 1.8 blocks along z from the owner.
        assertEquals(1, serpents.size());
        SerpensortiaEntity serpent = serpents.get(0);
        assertEquals(-8.5D + 1.8D, serpent.m_20189_(), 1.0E-6D);
        assertEquals(28.0F, serpent.m_21223_());
        assertEquals(6.0D, serpent.m_21133_(Attributes.f_22281_));

        // The owner's Inferius is a monster nearer than the zombie.
        Zombie zombie = zombieAt(-8.5D, -3.5D);
        // The zombie is 5 blocks along z from the owner, and the serpent must pick it over the
        // nearer Inferius.
        assertSame(zombie, tickUntilTargeting(serpent));
        assertFalse(serpent.m_6779_(player));

        assertTrue(cast("summon_polar_bear", 2, player));
        assertTrue(serpent.m_213877_());
    }

    @Test
    void expectoPatronumConjuresAGlowingPatronusOfTheCastersFormThatFollowsAndDefendsAndGoesOnRecast() {
        ServerPlayer player = playerAt(-10.5D, 8.5D);
        assertTrue(cast("summon_vex", 2, player));
        PatronusEntity patronus = summons(PatronusEntity.class, player).get(0);
        assertTrue(patronus.m_142038_());
        assertEquals(PatronusEntity.formFor(player.m_20148_()), patronus.getPatronusForm());
        assertEquals(28.0F, patronus.m_21223_());
        assertEquals(5.5D, patronus.m_21133_(Attributes.f_22281_));

        // Moves the owner 11 blocks east of where the cast happened, so the Patronus has to close
        // the gap within 10 ticks.
        player.m_6034_(0.5D, 64.0D, 8.5D);
        double before = patronus.m_20280_(player);
        ticks(10);
        assertTrue(patronus.m_20280_(player) < before);

        Zombie zombie = zombieAt(3.5D, 8.5D);
        assertSame(zombie, tickUntilTargeting(patronus));

        assertTrue(cast("summon_vex", 2, player));
        assertTrue(patronus.m_213877_());
    }

    @Test
    void theOwnersBlowsSendTheirInferiAndSerpentButNotThePatronusNorAgainstTheirOwnSummons() {
        ServerPlayer player = playerAt(8.5D, -8.5D);
        ServerPlayer other = playerAt(12.5D, -12.5D);
        cast("raise_dead", 1, other);
        cast("raise_dead", 1, player);
        cast("summon_polar_bear", 1, player);
        cast("summon_vex", 1, player);
        InferiusEntity inferius = summons(InferiusEntity.class, player).get(0);
        SerpensortiaEntity serpent = summons(SerpensortiaEntity.class, player).get(0);
        PatronusEntity patronus = summons(PatronusEntity.class, player).get(0);
        // This Inferius sits 200 blocks away from its owner and is expected to ignore the owner's
        // fights.
        InferiusEntity far = inferiusOf(player, 8.5D + 200.0D, -8.5D);

        // Hitting one's own serpent gives the Inferius no target.
        player.m_5706_(serpent);
        assertNull(inferius.m_5448_());

        // Another owner's summon is no ally of theirs.
        InferiusEntity others = summons(InferiusEntity.class, other).get(0);
        // Hitting another player's Inferius sends the nearby Inferius and the serpent after it,
        // but not the Patronus or the distant Inferius.
        player.m_5706_(others);
        assertSame(others, inferius.m_5448_());
        assertSame(others, serpent.m_5448_());
        assertNull(patronus.m_5448_());
        assertNull(far.m_5448_());

        // A hit that is no swing, as an arrow's, names the owner as the causing entity.
        Zombie shot = zombieAt(12.5D, -4.5D);
        // A playerAttack damage source is applied straight to the zombie, with no swing by the
        // owner.
        shot.m_6469_(level.m_269111_().playerAttack(player), 1.0F);
        assertSame(shot, inferius.m_5448_());
    }

    @Test
    void aSummonIsGoneAfterTenMinutesAndTheNextCastSummonsAnew() {
        ServerPlayer player = playerAt(-4.5D, 4.5D);
        cast("summon_polar_bear", 1, player);
        SerpensortiaEntity serpent = summons(SerpensortiaEntity.class, player).get(0);
        // 12000 ticks is ten minutes at 20 ticks a second, and the serpent is still there at 11999
        // and gone at 12000.
        ticks(11999);
        assertFalse(serpent.m_213877_());
        server.tick();
        assertTrue(serpent.m_213877_());
        // The recast closed with the summon, and the spell's cooldown started then.
        ticks(200);
        // 200 ticks after expiry a fresh cast succeeds and yields exactly one serpent.
        assertTrue(cast("summon_polar_bear", 1, player));
        assertEquals(1, summons(SerpensortiaEntity.class, player).size());
    }

    @Test
    void anInferiusEndTellsItsOwnerOnlyOfADeathShownByTheGameRuleOrADismissal() {
        ServerPlayer player = playerAt(4.5D, 4.5D);
        Zombie zombie = zombieAt(6.5D, 4.5D);
        // 100 damage from the dementorAttack source, with the zombie as attacker, ends this
        // Inferius and sends its owner one death message.
        inferiusOf(player, 5.5D, 5.5D).m_6469_(DORVANEXDamageTypes.dementorAttack(level, zombie), 100.0F);
        assertEquals(List.of("Inferius had their soul drained by a Dementor"), texts(player));

        GameRules rules = level.m_46469_();
        // With this rule turned off, the next death sends nothing, and the rule is turned back on
        // at once for the following steps and tests.
        rules.set(GameRules.f_46142_, false);
        inferiusOf(player, 5.5D, 3.5D).m_6469_(DORVANEXDamageTypes.dementorAttack(level, zombie), 100.0F);
        rules.set(GameRules.f_46142_, true);
        inferiusOf(player, 3.5D, 3.5D).m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        ticks(20);
        // Neither the death under the disabled rule nor the UNLOADED_TO_CHUNK removal adds a line,
        // even 20 ticks on.
        assertEquals(1, player.messages.size());
    }

    @Test
    void anInferiusTakesTheMobItsOwnerHurtBeforeTheOneThatHurtTheOwnerAndKeepsNearItsOwner() {
        ServerPlayer player = playerAt(-0.5D, -12.5D);
        InferiusEntity inferius = inferiusOf(player, 0.5D, -10.5D);
        Zombie attacker = zombieAt(-3.5D, -12.5D);
        Zombie victim = zombieAt(3.5D, -12.5D);
        attacker.m_7327_(player);
        // The attacker stands 3 blocks west and the victim 3 blocks east. After one tick the
        // Inferius picks the victim.
        player.m_21335_(victim);
        server.tick();
        assertSame(victim, inferius.m_5448_());

        // Moved 40 blocks from its owner, the Inferius is back within 8 by the m_20280_ measure
        // after a single tick.
        inferius.m_6034_(-0.5D + 40.0D, 64.0D, -12.5D);
        server.tick();
        assertTrue(inferius.m_20280_(player) <= 8.0D + 1.0E-6D);
    }
}
