/*
 * Tests one spell per test against live players and mobs on a shared server. Each test places a
 * caster and its targets at their own x and z and starts the spell through attemptInitiateCast
 * with a scroll source. It then advances time with server ticks or the caster's own tick, and
 * asserts on the targets. The instance initializer snapshots every entity already in the level,
 * and the @AfterEach hook discards whatever is not in that snapshot. JUnit builds a fresh instance
 * for each test method by default, so the snapshot is retaken before every test.
 */
package com.dorvanex.protego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.entity.DementorEntity;
import com.dorvanex.protego.event.ImperioManager;
import com.dorvanex.protego.registry.DORVANEXEntities;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.capabilities.magic.SummonManager;
import io.redspace.ironsspellbooks.capabilities.magic.SummonedEntitiesCastData;
import io.redspace.ironsspellbooks.entity.mobs.wizards.priest.PriestEntity;
import io.redspace.ironsspellbooks.registries.EntityRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CombatSpellsTest {
    private final MinecraftServer server = StandInHost.server();
    private final ServerLevel level = server.m_129783_();
    /**
     * Filled by the initializer below when the instance is built, before the test method runs.
     */
    private final Set<Entity> before = new HashSet<>();

    {
        level.m_8583_().forEach(before::add);
    }

    @AfterEach
    void discardWhatTheTestLeft() {
        level.m_8583_().forEach(entity -> {
            // Anything added after construction is discarded, players included, so the tests here
            // need no cleanup of their own.
            if (!before.contains(entity)) {
                entity.m_146870_();
            }
        });
    }

    private static AbstractSpell spell(String id) {
        // Used for spells the tests reach by id in the irons_spellbooks namespace rather than by a
        // SpellRegistry constant.
        return SpellRegistry.getSpell(new ResourceLocation("irons_spellbooks", id));
    }

    // Players face +z; casts come from a scroll, so mana plays no part.
    private ServerPlayer playerAt(double x, double z) {
        ServerPlayer player = server.placeNewPlayer();
        // Every helper here fixes the height at 64, so only x and z set a test's layout: a target
        // at a larger z on the caster's x stands straight ahead.
        player.m_6034_(x, 64.0D, z);
        return player;
    }

    private boolean cast(AbstractSpell spell, int spellLevel, ServerPlayer player) {
        // The boolean result says whether the cast started; the Confundo and Avada tests use it to
        // see a refusal.
        return spell.attemptInitiateCast(ItemStack.f_41583_, spellLevel, level, player, CastSource.SCROLL, true, "mainhand");
    }

    private <T extends Mob> T spawn(EntityType<T> type, double x, double z) {
        T mob = type.m_20615_(level);
        mob.m_6034_(x, 64.0D, z);
        // The mob is already in the level when returned, so the after-each hook removes it.
        level.m_7967_(mob);
        return mob;
    }

    private Zombie zombie(double x, double z) {
        return spawn(EntityType.f_20501_, x, z);
    }

    private static void setMaxHealth(LivingEntity entity, float health) {
        // The maximum is raised before the current value is set, so the entity starts full at the
        // new figure: the brute set to 300 is left at 200 by a 100-point hit.
        entity.m_21051_(Attributes.f_22276_).m_22100_(health);
        entity.m_21153_(health);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    private void tickToImperioUpdate() {
        // Always ticks at least once, then stops at the first game time divisible by 5: from time
        // 12 it stops at 15, and from 15 it runs on to 20.
        do {
            server.tick();
        } while (level.m_46467_() % 5L != 0L);
    }

    private ServerPlayer shieldedPlayerAt(double x, double z) {
        ServerPlayer player = playerAt(x, z);
        // The shield gets 20 ticks to take hold before the test casts its own spell at this
        // player.
        assertTrue(cast(SpellRegistry.SHIELD_SPELL.get(), 1, player));
        tick(20);
        return player;
    }

    @Test
    void stupefysMissileHurtsStunsAndThrowsBackAZombieByItsLevel() {
        ServerPlayer caster = playerAt(-14.5D, -14.5D);
        Zombie zombie = zombie(-14.5D, -10.5D);
        assertTrue(cast(SpellRegistry.MAGIC_MISSILE_SPELL.get(), 3, caster));
        // Waits up to 10 ticks for the missile to land, stopping on the tick the zombie first
        // drops below its maximum, so the timings below count from the hit.
        for (int i = 0; i < 10 && zombie.m_21223_() == zombie.m_21233_(); i++) {
            server.tick();
        }
        // Level 3: 2 damage, Slowness and Mining Fatigue V, Weakness II for 39 ticks, 0.88 back and 0.265 up.
        assertEquals(18.0F, zombie.m_21223_());
        // A zombie starts at 20, so 2 damage leaves 18; effect amplifiers count from 0, so 4 reads
        // as V and 1 as II.
        assertEquals(4, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(4, zombie.m_21124_(MobEffects.f_19599_).m_19564_());
        assertEquals(1, zombie.m_21124_(MobEffects.f_19613_).m_19564_());
        assertEquals(0.265D, zombie.m_20184_().f_82480_, 1.0E-9D);
        // Only a lower bound is set on the push along z, while the upward part is checked exactly.
        assertTrue(zombie.m_20184_().f_82481_ > 0.6D);
        // Slowness is still on 38 ticks after the hit and gone one tick later, which pins its
        // length at 39.
        tick(38);
        assertNotNull(zombie.m_21124_(MobEffects.f_19597_));
        tick(1);
        assertNull(zombie.m_21124_(MobEffects.f_19597_));
    }

    @Test
    void stupefyNeitherHurtsNorStunsAPlayerInsideTheirOwnProtego() {
        ServerPlayer shielded = shieldedPlayerAt(-8.5D, 4.5D);
        // The caster stands 6 blocks behind the shielded player, and 5 ticks pass before the
        // player is checked.
        assertTrue(cast(SpellRegistry.MAGIC_MISSILE_SPELL.get(), 3, playerAt(-8.5D, -1.5D)));
        tick(5);
        assertEquals(shielded.m_21233_(), shielded.m_21223_());
        assertNull(shielded.m_21124_(MobEffects.f_19597_));
    }

    @Test
    void expelliarmusBlastsTheHeldItemAwayAndPushesArmedAndEmptyHandedTargets() {
        Zombie armed = zombie(-4.5D, -9.5D);
        armed.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42518_));
        assertTrue(cast(SpellRegistry.GUIDING_BOLT_SPELL.get(), 1, playerAt(-4.5D, -14.5D)));
        // No tick follows the cast, so the disarm, the drop and the push all happen within the
        // cast call.
        assertTrue(armed.m_21205_().m_41619_());
        // Searches a box grown by 1 block around the zombie; get(0) throws if nothing was dropped.
        List<ItemEntity> dropped = level.m_6443_(ItemEntity.class, armed.m_20191_().m_82400_(1.0D), item -> true);
        assertSame(Items.f_42518_, dropped.get(0).m_32055_().m_41720_());
        assertEquals(0.35D, dropped.get(0).m_20184_().f_82481_, 1.0E-9D);
        // The armed and the bare zombie get the same push, so holding an item does not change it.
        assertEquals(new Vec3(0.0D, 0.22D, 0.85D), armed.m_20184_());

        Zombie bare = zombie(-1.5D, -9.5D);
        // This caster stands 3 blocks along x from the first, so its bolt meets only the bare
        // zombie.
        assertTrue(cast(SpellRegistry.GUIDING_BOLT_SPELL.get(), 1, playerAt(-1.5D, -14.5D)));
        assertTrue(level.m_6443_(ItemEntity.class, bare.m_20191_().m_82400_(1.0D), item -> true).isEmpty());
        assertEquals(new Vec3(0.0D, 0.22D, 0.85D), bare.m_20184_());
    }

    @Test
    void confundoDazesAMobThatForgetsItsTargetAndIsRefusedWithNothingInSight() {
        Zombie dazed = zombie(2.5D, -9.5D);
        // The quarry stands 4 blocks across and 7 ahead of the dazed zombie, off the caster's
        // line.
        Zombie quarry = zombie(6.5D, -2.5D);
        // The zombie gets a target, an attacker and a path, and the cast must clear all three.
        dazed.m_6710_(quarry);
        dazed.m_6703_(quarry);
        dazed.m_21573_().m_5624_(quarry, 1.0D);
        assertTrue(cast(SpellRegistry.BLIGHT_SPELL.get(), 2, playerAt(2.5D, -14.5D)));
        assertNotNull(dazed.m_21124_(MobEffects.f_19604_));
        assertNotNull(dazed.m_21124_(MobEffects.f_19613_));
        assertNull(dazed.m_5448_());
        assertNull(dazed.m_21188_());
        assertTrue(dazed.m_21573_().m_26571_());

        ServerPlayer idle = playerAt(4.5D, -14.5D);
        // Turned so that nothing is in its sight, this caster is refused, and the refusal starts
        // no cooldown.
        idle.m_146926_(-90.0F);
        assertFalse(cast(SpellRegistry.BLIGHT_SPELL.get(), 2, idle));
        assertFalse(MagicData.getPlayerMagicData(idle).isOnCooldown(SpellRegistry.BLIGHT_SPELL.get()));
    }

    @Test
    void sectumsempraCutsTenTimesThreeTicksApartAndAKilledTargetIsCutNoMore() {
        Zombie victim = zombie(8.5D, -9.5D);
        assertTrue(cast(SpellRegistry.BLOOD_SLASH_SPELL.get(), 2, playerAt(8.5D, -14.5D)));
        List<Integer> cuts = new ArrayList<>();
        float health = victim.m_21223_();
        // Records each tick on which the zombie lost exactly 1.7. The 40 ticks run well past the
        // tenth cut, on tick 28, so an eleventh would be seen.
        for (int t = 1; t <= 40; t++) {
            server.tick();
            if (victim.m_21223_() < health) {
                assertEquals(1.7F, health - victim.m_21223_(), 1.0E-4F);
                cuts.add(t);
            }
            health = victim.m_21223_();
        }
        assertEquals(List.of(1, 4, 7, 10, 13, 16, 19, 22, 25, 28), cuts);

        Zombie frail = zombie(12.5D, -9.5D);
        // At level 1 a cut takes 1.5: from 2.0, the cut on tick 1 leaves 0.5, and the one due on
        // tick 4 kills.
        frail.m_21153_(2.0F);
        assertTrue(cast(SpellRegistry.BLOOD_SLASH_SPELL.get(), 1, playerAt(12.5D, -14.5D)));
        tick(3);
        assertEquals(0.5F, frail.m_21223_());
        tick(1);
        assertFalse(frail.m_6084_());
    }

    @Test
    void crucioHeldOnAShieldedPlayerKeepsRenewingWitherThree() {
        ServerPlayer victim = shieldedPlayerAt(-14.5D, 6.5D);
        assertTrue(cast(SpellRegistry.ELECTROCUTE_SPELL.get(), 1, playerAt(-14.5D, 1.5D)));
        // The curse is already on as the cast returns, at amplifier 2.
        assertEquals(2, victim.m_21124_(MobEffects.f_19615_).m_19564_());
        // Held for 5 s, the 20 s curse is renewed every half second, the last time 90 ticks in.
        tick(450);
        assertNotNull(victim.m_21124_(MobEffects.f_19615_));
        tick(40);
        assertNull(victim.m_21124_(MobEffects.f_19615_));
    }

    @Test
    void imperioTurnsAMobOnTheCastersFoesNeverOnItsSideAndLetsGoAfterAMinute() {
        // Far from the other tests' players, whom a thrall would otherwise hunt.
        TestWorld.floor(-3000, 16, Blocks.f_50069_);
        // The thrall is 4 blocks straight ahead, the fellow 3 along +x and 4 ahead, the foe 3 the
        // other way.
        ServerPlayer caster = playerAt(-3004.5D, 6.5D);
        Zombie thrall = zombie(-3004.5D, 10.5D);
        Zombie fellow = zombie(-3001.5D, 10.5D);
        Zombie foe = zombie(-3007.5D, 10.5D);
        // Two scroll casts, which start no cooldown: the second, turned toward the fellow, makes it a thrall too.
        assertTrue(spell("scapegoat").attemptInitiateCast(ItemStack.f_41583_, 1, level, caster, CastSource.SCROLL, false, "mainhand"));
        // Game time of the first cast, from which the minute of control is counted.
        long controlled = level.m_46467_();
        // -36.87 degrees is the angle whose tangent is 3/4, which matches the fellow's offset of 3
        // across and 4 ahead.
        caster.m_146922_(-36.87F);
        assertTrue(spell("scapegoat").attemptInitiateCast(ItemStack.f_41583_, 1, level, caster, CastSource.SCROLL, false, "mainhand"));
        assertTrue(ImperioManager.isControlledBy(fellow, caster.m_20148_()));
        caster.m_5706_(foe);
        // After the caster has gone at the foe, the next update sets the foe as the thrall's
        // target.
        tickToImperioUpdate();
        assertSame(foe, thrall.m_5448_());
        assertFalse(thrall.m_7327_(caster));
        assertFalse(thrall.m_7327_(fellow));
        assertEquals(caster.m_21233_(), caster.m_21223_());

        // With nothing struck by its caster, a thrall turns on what struck the caster; a player is never taken.
        ServerPlayer other = playerAt(-2995.5D, 6.5D);
        // The assailant stands 3 across and 2 ahead, off the line of this caster's cast, so the
        // cast does not take it.
        Zombie othersThrall = zombie(-2995.5D, 10.5D);
        Zombie assailant = zombie(-2992.5D, 8.5D);
        assertTrue(cast(spell("scapegoat"), 1, other));
        assailant.m_7327_(other);
        tickToImperioUpdate();
        assertSame(assailant, othersThrall.m_5448_());
        ServerPlayer bystander = playerAt(-2998.5D, 14.5D);
        ServerPlayer imperious = playerAt(-2998.5D, 10.5D);
        // The bystander stands 4 blocks straight ahead; the cast still reports success, yet the
        // player is not taken.
        assertTrue(cast(spell("scapegoat"), 1, imperious));
        assertFalse(ImperioManager.isControlledBy(bystander, imperious.m_20148_()));
        // Leaves only the first caster and its thrall, so the caster's health after the wait
        // depends on the thrall alone.
        List.of(fellow, foe, other, othersThrall, assailant, bystander, imperious).forEach(Entity::m_146870_);

        // At 1199 ticks after the first cast, one short of a minute at 20 ticks a second, the
        // thrall is still held; six more ticks pass the minute and it is let go.
        while (level.m_46467_() < controlled + 1199L) {
            server.tick();
        }
        assertTrue(ImperioManager.isControlledBy(thrall, caster.m_20148_()));
        assertEquals(caster.m_21233_(), caster.m_21223_());
        tick(6);
        assertFalse(ImperioManager.isControlledBy(thrall, caster.m_20148_()));
    }

    @Test
    void avadaKedavraKillsThroughProtegoHitsTheToughFor100AndGivesThreeCastsIn4Seconds() {
        ServerPlayer victim = shieldedPlayerAt(10.5D, 10.5D);
        ServerPlayer caster = playerAt(10.5D, 6.5D);
        AbstractSpell avada = spell("eldritch_blast");
        assertTrue(cast(avada, 1, caster));
        // The victim, 4 blocks ahead, dies from one cast despite the shield.
        assertFalse(victim.m_6084_());
        assertEquals(victim.m_5446_().getString() + " was struck down by Avada Kedavra", victim.m_21231_().m_19293_().getString());

        Zombie brute = zombie(10.5D, 12.5D);
        // The brute stands 2 blocks beyond where the victim fell.
        setMaxHealth(brute, 300.0F);
        assertTrue(cast(avada, 1, caster));
        assertEquals(200.0F, brute.m_21223_());
        assertTrue(cast(avada, 1, caster));
        // Three casts fit in one window, and the fourth is refused.
        assertFalse(cast(avada, 1, caster));

        // A window not used up closes after its 4 s and the cooldown starts then.
        ServerPlayer hasty = playerAt(14.5D, -14.5D);
        // Turned away, this caster hits nothing but still opens a window: no cooldown after 79
        // ticks, a cooldown at 80, which is 4 seconds.
        hasty.m_146926_(-90.0F);
        assertTrue(cast(avada, 1, hasty));
        tick(79);
        assertFalse(MagicData.getPlayerMagicData(hasty).isOnCooldown(avada));
        tick(1);
        assertTrue(MagicData.getPlayerMagicData(hasty).isOnCooldown(avada));
    }

    @Test
    void ventusHurtsAndHurlsMobsInItsConeButNotOneBehindNorTheCastersSummon() {
        ServerPlayer caster = playerAt(14.5D, 0.5D);
        // The spell starts before any zombie exists, and the ten caster ticks below drive it.
        assertTrue(cast(spell("earthquake"), 1, caster));
        Zombie ahead = zombie(14.5D, 5.5D);
        Zombie behind = zombie(14.5D, -3.5D);
        Zombie summon = zombie(12.5D, 5.5D);
        // The summon stands 2 blocks beside the zombie ahead, yet it is tied to the caster for
        // 12000 ticks and must be passed over.
        SummonManager.initSummon(caster, summon, 12000, new SummonedEntitiesCastData());
        // Only the caster is ticked, so the spared zombies never move on their own and a zero
        // motion shows that nothing struck them.
        for (int i = 0; i < 10; i++) {
            caster.m_8119_();
        }
        // After the ten ticks the zombie ahead has lost 4.75 of its 20.
        assertEquals(15.25F, ahead.m_21223_(), 1.0E-4F);
        assertTrue(ahead.m_20184_().f_82481_ > 1.4D && ahead.m_20184_().f_82480_ > 0.2D);
        for (Zombie spared : List.of(behind, summon)) {
            assertEquals(20.0F, spared.m_21223_());
            assertEquals(Vec3.f_82478_, spared.m_20184_());
        }
    }

    @Test
    void bombardaBreaksBlocksAndHurtsAMobWhereItsRayEndsAndMaximasBlastReachesFurther() {
        // The two runs sit 40 blocks apart along x; only the second spell's blast reaches the far
        // block.
        assertFalse(blast(spell("firecracker"), 100.5D));
        assertTrue(blast(SpellRegistry.SHOCKWAVE_SPELL.get(), 140.5D));
    }

    // A zombie 8 blocks before the caster, a block 2 beyond it and another 6 beyond that: tells whether the far one broke.
    private boolean blast(AbstractSpell spell, double x) {
        ServerPlayer caster = playerAt(x, 0.5D);
        Zombie zombie = zombie(x, 8.5D);
        BlockPos near = BlockPos.m_274561_(x, 65.0D, 10.0D);
        BlockPos far = BlockPos.m_274561_(x, 65.0D, 14.0D);
        level.m_46597_(near, Blocks.f_50069_.m_49966_());
        level.m_46597_(far, Blocks.f_50069_.m_49966_());
        assertTrue(cast(spell, 1, caster));
        // In every run the near block breaks, the zombie is hurt and the caster is unharmed by its
        // own blast.
        assertTrue(level.m_8055_(near).m_60795_());
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        assertEquals(caster.m_21233_(), caster.m_21223_());
        boolean broken = level.m_8055_(far).m_60795_();
        // Only the far block can survive, so it alone is cleared after its state is read.
        level.m_7471_(far, false);
        return broken;
    }

    @Test
    void fiendfyreAfterItsChargeBurnsTheConeAndDoublesOnADementorThatOnlyItHurts() {
        ServerPlayer caster = playerAt(-10.5D, 15.5D);
        // The priest stands 6 blocks ahead; the Dementor stands 2 across and 9 ahead.
        PriestEntity priest = spawn(EntityRegistry.PRIEST.get(), -10.5D, 21.5D);
        setMaxHealth(priest, 60.0F);
        DementorEntity dementor = spawn(DORVANEXEntities.DEMENTOR.get(), -8.5D, 24.5D);
        AbstractSpell fiendfyre = spell("raise_hell");
        assertTrue(cast(fiendfyre, 1, caster));
        // The first 29 caster ticks leave the priest full; the thirtieth takes it from 60 to 38,
        // which is 22 damage.
        for (int i = 0; i < 29; i++) {
            caster.m_8119_();
        }
        assertEquals(60.0F, priest.m_21223_());
        caster.m_8119_();
        assertEquals(38.0F, priest.m_21223_());
        assertEquals(240, priest.m_20094_());
        assertEquals(28.0F, dementor.m_21223_());
        assertFalse(dementor.m_6469_(fiendfyre.getDamageSource(caster), 5.0F));
    }
}
