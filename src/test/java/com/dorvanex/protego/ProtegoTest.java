/*
 * Tests the shield spell from Iron's Spellbooks, which raises a ProtegoBubbleEntity around its
 * caster. The tests cover toggling, per-hit shield costs, growth and following, and blows from
 * outside versus inside. They also cover spell, lightning and unforgivable damage, teleports,
 * Nundu breath, mob recasts, reloads and an ownerless timeout. Each test uses its own x so bubbles
 * do not overlap, finds its bubble by owner UUID and discards what it made.
 */
package com.dorvanex.protego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.damage.DORVANEXDamageTypes;
import com.dorvanex.protego.entity.ProtegoBubbleEntity;
import com.dorvanex.protego.nundu.NunduBootstrap;
import com.dorvanex.protego.nundu.NunduEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;

import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.damage.SpellDamageSource;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.loading.StandInHost;

import org.junit.jupiter.api.Test;

class ProtegoTest {
    private final MinecraftServer server = StandInHost.server();
    private final ServerLevel level = server.m_129783_();

    /**
     * Every live bubble within 1000 blocks of the origin; callers filter by owner.
     */
    private List<ProtegoBubbleEntity> bubbles() {
        return level.m_6443_(ProtegoBubbleEntity.class, new AABB(-1000, -1000, -1000, 1000, 1000, 1000), ProtegoBubbleEntity::m_6084_);
    }

    private ServerPlayer playerAt(double x) {
        ServerPlayer player = server.placeNewPlayer();
        player.m_6034_(x, 64.0D, 0.5D);
        return player;
    }

    /**
     * Casts at spell level 1 from a spellbook with an empty stack, returning whether the cast
     * started.
     */
    private boolean cast(ServerPlayer player) {
        return SpellRegistry.SHIELD_SPELL.get().attemptInitiateCast(ItemStack.f_41583_, 1, level, player, CastSource.SPELLBOOK, true, "mainhand");
    }

    /**
     * Spawns a zombie 1 block east of the player, which is within the bubble's radius of 3.
     */
    private Zombie zombieBeside(ServerPlayer player) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(player.m_20185_() + 1.0D, 64.0D, player.m_20189_());
        level.m_7967_(zombie);
        return zombie;
    }

    @Test
    void castingShieldRaisesABubbleThatBlocksAZombieAndASecondCastDismissesIt() {
        ServerPlayer player = playerAt(-10.5D);
        assertTrue(cast(player));
        ProtegoBubbleEntity bubble = bubbles().stream().filter(b -> b.isOwnedBy(player.m_20148_())).findFirst().orElseThrow();
        assertEquals(20.0F, bubble.getShieldHealth());

        Zombie zombie = zombieBeside(player);
        // The attack fails, and the shield drops from 20 to 17, so a zombie hit costs 3.
        assertFalse(zombie.m_7327_(player));
        assertEquals(player.m_21233_(), player.m_21223_());
        assertEquals(17.0F, bubble.getShieldHealth());
        // Since the zombie stands east of the player, the push shows as x velocity above 0.5 with
        // y velocity exactly 0.30.
        assertTrue(zombie.m_20184_().f_82479_ > 0.5D && zombie.m_20184_().f_82480_ == 0.30D, "the zombie is pushed out of the bubble");
        zombie.m_146870_();

        // Iron's shield cooldown is 35 seconds; the recast comes after it.
        for (int i = 0; i < 700; i++) {
            server.tick();
        }
        // The recast still reports success, but it removes the bubble instead of raising a second
        // one.
        assertTrue(cast(player));
        assertTrue(bubbles().stream().noneMatch(b -> b.isOwnedBy(player.m_20148_())));
        player.m_146870_();
    }

    @Test
    void unforgivableDamagePassesTheBubble() {
        ServerPlayer player = playerAt(10.5D);
        cast(player);
        Zombie zombie = zombieBeside(player);
        // With a bubble raised, this damage type is accepted and the full 5 is taken.
        assertTrue(player.m_6469_(DORVANEXDamageTypes.avadaKedavra(level, zombie), 5.0F));
        assertEquals(player.m_21233_() - 5.0F, player.m_21223_());
        zombie.m_146870_();
        player.m_146870_();
    }

    /**
     * Casts, then runs 20 ticks for growth; throws if the owner has no bubble.
     */
    private ProtegoBubbleEntity grownBubbleOf(ServerPlayer player) {
        cast(player);
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
        return bubbles().stream().filter(b -> b.isOwnedBy(player.m_20148_())).findFirst().orElseThrow();
    }

    @Test
    void theBubbleGrowsToItsRadiusAndFollowsItsOwner() {
        ServerPlayer player = playerAt(-6.5D);
        ProtegoBubbleEntity bubble = grownBubbleOf(player);
        assertEquals(3.0F, bubble.getRadius());
        player.m_6034_(-7.5D, 64.0D, 2.5D);
        server.tick();
        // One tick after the owner moves, the bubble's x matches the owner's, and its y is 64.9,
        // 0.9 above the owner's feet.
        assertEquals(-7.5D, bubble.m_20185_());
        assertEquals(64.9D, bubble.m_20186_(), 1.0E-6D);
        bubble.m_146870_();
        player.m_146870_();
    }

    @Test
    void aPlayerOutsideIsBlockedWhileOneInsideLandsTheBlow() {
        ServerPlayer player = playerAt(6.5D);
        ProtegoBubbleEntity bubble = grownBubbleOf(player);
        ServerPlayer other = playerAt(12.5D);
        // The other player at 12.5 is 6 blocks off, outside radius 3; the blow is refused and
        // costs 1, so 20 becomes 19.
        other.m_5706_(player);
        assertEquals(player.m_21233_(), player.m_21223_());
        assertEquals(19.0F, bubble.getShieldHealth());
        other.m_6034_(7.5D, 64.0D, 0.5D);
        // f_19802_ is reset to 0 between the two blows, so the second is judged on its own.
        player.f_19802_ = 0;
        // From 7.5, 1 block away and inside the bubble, the blow lands for 1.
        other.m_5706_(player);
        assertEquals(player.m_21233_() - 1.0F, player.m_21223_());
        bubble.m_146870_();
        player.m_146870_();
        other.m_146870_();
    }

    @Test
    void blockedSpellDamageCostsAtLeastTwoShieldAndABrokenShieldIsGone() {
        ServerPlayer player = playerAt(2.5D);
        ProtegoBubbleEntity bubble = grownBubbleOf(player);
        Zombie zombie = zombieBeside(player);
        // 0.5 spell damage is blocked but costs 2, so 20 becomes 18.
        assertFalse(player.m_6469_(SpellDamageSource.source(zombie, zombie, SpellRegistry.SHIELD_SPELL.get()), 0.5F));
        assertEquals(18.0F, bubble.getShieldHealth());
        // Another 18 brings the shield to 0, and the bubble is removed.
        bubble.damageShield(18.0F, bubble.m_20182_());
        assertTrue(bubble.m_213877_());
        zombie.m_146870_();
        player.m_146870_();
    }

    // The bolt lasts two ticks, but the bubble pays for it once.
    @Test
    void aLightningBoltInTheBubbleCostsItEightOnceAndHurtsNoOne() {
        ServerPlayer player = playerAt(-14.5D);
        ProtegoBubbleEntity bubble = grownBubbleOf(player);
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        // The bolt lands 2 blocks from the owner, inside radius 3. Over 5 ticks the shield goes
        // from 20 to 12, and the owner takes nothing.
        bolt.m_6034_(-12.5D, 64.0D, 0.5D);
        level.m_7967_(bolt);
        for (int i = 0; i < 5; i++) {
            server.tick();
        }
        assertEquals(12.0F, bubble.getShieldHealth());
        assertEquals(player.m_21233_(), player.m_21223_());
        List.of(bubble, player).forEach(Entity::m_146870_);
    }

    // Loaded again after a reload, when its saved runtime id has gone to another entity.
    @Test
    void aReloadedBubbleKeepsToItsOwnerAndNotToWhoeverHasHisOldId() {
        ServerPlayer player = playerAt(14.5D);
        ProtegoBubbleEntity bubble = grownBubbleOf(player);
        Zombie zombie = zombieBeside(player);
        CompoundTag saved = bubble.m_20240_(new CompoundTag());
        // OwnerId is overwritten with the zombie's runtime id, yet the loaded bubble still
        // resolves the player, so the owner is not found by that id alone.
        saved.m_128405_("OwnerId", zombie.m_19879_());
        ProtegoBubbleEntity loaded = new ProtegoBubbleEntity(DORVANEXEntities.PROTEGO_BUBBLE.get(), level);
        loaded.m_20258_(saved);
        assertSame(player, loaded.getOwnerLiving());
        List.of(bubble, zombie, player).forEach(Entity::m_146870_);
    }

    // A wall at eye height on x 428: each teleport looking -x ends a block short of it, at x 430, inside the bubble.
    @Test
    void anEnemysTeleportIntoTheBubbleIsStoppedAndCostsItWhileTheOwnersOwnGoes() {
        TestWorld.floor(435, 8, Blocks.f_50069_);
        level.m_7731_(new BlockPos(428, 65, 0), Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer owner = playerAt(432.5D);
        ProtegoBubbleEntity bubble = grownBubbleOf(owner);
        ServerPlayer enemy = playerAt(440.5D);
        for (ServerPlayer player : List.of(owner, enemy)) {
            // Yaw 90 faces both players toward -x before each teleport cast.
            player.m_146922_(90.0F);
            assertTrue(SpellRegistry.TELEPORT_SPELL.get().attemptInitiateCast(ItemStack.f_41583_, 1, level, player, CastSource.SPELLBOOK, true, "mainhand"));
        }
        // The owner's teleport goes through to about x 430, the enemy stays at 440.5, and the
        // shield goes from 20 to 16, so a stopped teleport costs 4.
        assertEquals(430.0D, owner.m_20185_(), 0.2D);
        assertEquals(440.5D, enemy.m_20185_());
        assertEquals(16.0F, bubble.getShieldHealth());
        List.of(bubble, owner, enemy).forEach(Entity::m_146870_);
    }

    // The Nundu walks up while its breath cools down, then breathes at the two, who stand side by side.
    @Test
    void aNundusBreathLeavesNoEffectOnAPlayerInHisBubbleWhileItStandsButPoisonsOneBeside() {
        TestWorld.floor(518, 24, Blocks.f_50069_);
        ServerPlayer shielded = playerAt(536.5D);
        ProtegoBubbleEntity bubble = grownBubbleOf(shielded);
        ServerPlayer beside = server.placeNewPlayer();
        // beside stands 4 blocks along z from shielded, outside the radius of 3.
        beside.m_6034_(536.5D, 64.0D, 4.5D);
        NunduEntity nundu = NunduBootstrap.NUNDU.m_20615_(level);
        nundu.m_6034_(500.5D, 64.0D, 2.5D);
        level.m_7967_(nundu);
        // Set on him at once, so no stroll takes it out of its 40-block follow range before its own roll finds him.
        nundu.m_6710_(shielded);
        // Runs up to 200 ticks, stopping once the bubble is removed. On every tick the bubble
        // still stands, shielded must have neither effect, and the failure message reports the
        // shield health at that moment.
        for (int i = 0; i < 200 && !bubble.m_213877_(); i++) {
            server.tick();
            if (!bubble.m_213877_()) {
                assertFalse(shielded.m_21023_(MobEffects.f_19614_) || shielded.m_21023_(MobEffects.f_19613_), "poisoned at " + bubble.getShieldHealth());
            }
        }
        // Afterward the unshielded player must carry the first effect.
        assertTrue(beside.m_21023_(MobEffects.f_19614_));
        List.of(bubble, shielded, beside, nundu).forEach(Entity::m_146870_);
    }

    @Test
    void aMobCasterKeepsItsBubbleOnRecast() {
        Zombie zombie = zombieBeside(playerAt(-2.5D));
        // Two mob casts in a row still leave exactly one bubble for the zombie, so a mob recast
        // does not dismiss it.
        SpellRegistry.SHIELD_SPELL.get().onCast(level, 1, zombie, CastSource.MOB, new MagicData(true));
        SpellRegistry.SHIELD_SPELL.get().onCast(level, 1, zombie, CastSource.MOB, new MagicData(true));
        assertEquals(1, bubbles().stream().filter(b -> b.isOwnedBy(zombie.m_20148_())).count());
        bubbles().forEach(ProtegoBubbleEntity::m_146870_);
        zombie.m_146870_();
    }

    @Test
    void aBubbleWithoutOwnerIsDiscardedAfter100Ticks() {
        // A bubble with no owner must survive exactly 100 ticks and be gone on the 101st.
        ProtegoBubbleEntity bubble = new ProtegoBubbleEntity(DORVANEXEntities.PROTEGO_BUBBLE.get(), level);
        level.m_7967_(bubble);
        for (int i = 0; i < 100; i++) {
            server.tick();
        }
        assertFalse(bubble.m_213877_());
        server.tick();
        assertTrue(bubble.m_213877_());
    }
}
