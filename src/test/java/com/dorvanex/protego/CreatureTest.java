/*
 * Tests the modded creatures, spawn eggs and music disc in TestWorld's shared level, using its
 * floor, playerAt and tick helpers. There is no after-each hook: each test discards by hand the
 * entities it made. The tests that need floors work at their own far x (5000, 6000, 7000, 7100).
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.floor;
import static com.dorvanex.protego.TestWorld.playerAt;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.entity.BigFloppaEntity;
import com.dorvanex.protego.nundu.DORVANEXSpawnEggs;
import com.dorvanex.protego.registry.DORVANEXEntities;
import com.dorvanex.protego.registry.DORVANEXItems;
import com.dorvanex.protego.registry.DORVANEXSounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class CreatureTest {
    private final ServerLevel level = TestWorld.LEVEL;

    private <T extends Entity> List<T> near(Class<T> type, double x, double z) {
        // Matches within 20 blocks across and between heights 40 and 90, filtered by m_6084_.
        return level.m_6443_(type, new AABB(x - 20.0D, 40.0D, z - 20.0D, x + 20.0D, 90.0D, z + 20.0D), Entity::m_6084_);
    }

    @Test
    void chickenTamesBigFloppaWhoThenSitsFollowsHealsAndDefendsHisOwner() {
        floor(7000, 16, Blocks.f_50069_);
        ServerPlayer owner = playerAt(7000.5D, 0.5D);
        BigFloppaEntity floppa = DORVANEXEntities.BIG_FLOPPA.get().m_20615_(level);
        floppa.m_6034_(7002.5D, 64.0D, 0.5D);
        level.m_7967_(floppa);
        // Taming may need several tries, so a full stack is held and the tries are capped at 60.
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42581_, 64));
        int tries = 0;
        while (!floppa.m_21824_() && tries < 60) {
            floppa.interact(owner, InteractionHand.MAIN_HAND);
            tries++;
        }
        assertTrue(floppa.m_21824_() && floppa.m_21830_(owner));
        // Each try uses exactly one item: tamed on the fourth try, the stack is left at 60.
        assertEquals(64 - tries, owner.m_21205_().m_41613_());

        floppa.m_21153_(10.0F);
        floppa.interact(owner, InteractionHand.MAIN_HAND);
        // At 10, one fed item brings him to 16, a 6-point heal.
        assertEquals(16.0F, floppa.m_21223_());
        owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With an empty hand, each interaction flips sitting: on, then off.
        floppa.interact(owner, InteractionHand.MAIN_HAND);
        assertTrue(floppa.m_21827_());
        floppa.interact(owner, InteractionHand.MAIN_HAND);
        assertFalse(floppa.m_21827_());

        // The owner moves 10 blocks away, and the loop waits up to 40 ticks for him to come within
        // 5, compared squared as 25.
        owner.m_6034_(7012.5D, 64.0D, 0.5D);
        // Beside his owner he may stroll off again, so he is checked as he comes.
        for (int i = 0; i < 40 && floppa.m_20280_(owner) >= 5.0D * 5.0D; i++) {
            tick(1);
        }
        assertTrue(floppa.m_20280_(owner) < 5.0D * 5.0D, "he follows his owner");

        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(7014.5D, 64.0D, 0.5D);
        level.m_7967_(zombie);
        // The owner takes one point charged to the zombie, 2 blocks past him, and the floppa must
        // take that zombie as its target.
        owner.m_6469_(level.m_269111_().mobAttack(zombie), 1.0F);
        // Time enough for a leap at the zombie before the bite.
        for (int i = 0; i < 60 && zombie.m_21223_() == zombie.m_21233_(); i++) {
            tick(1);
        }
        assertSame(zombie, floppa.m_5448_());
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
        List.of(owner, floppa, zombie).forEach(Entity::m_146870_);
    }

    @Test
    void onlyHisOwnerCommandsHimAndAChickenAtFullHealthIsKept() {
        floor(7100, 16, Blocks.f_50069_);
        ServerPlayer owner = playerAt(7100.5D, 0.5D);
        ServerPlayer stranger = playerAt(7101.5D, 0.5D);
        BigFloppaEntity floppa = DORVANEXEntities.BIG_FLOPPA.get().m_20615_(level);
        // The floppa has its owner before it is added, so no taming is needed.
        floppa.m_21828_(owner);
        floppa.m_6034_(7102.5D, 64.0D, 0.5D);
        level.m_7967_(floppa);
        assertEquals(InteractionResult.PASS, floppa.interact(stranger, InteractionHand.MAIN_HAND));
        assertFalse(floppa.m_21827_());
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42581_, 1));
        // When the floppa is at full health, the owner's item also passes and the one-item stack
        // stays whole.
        assertEquals(InteractionResult.PASS, floppa.interact(owner, InteractionHand.MAIN_HAND));
        assertEquals(1, owner.m_21205_().m_41613_());
        List.of(owner, stranger, floppa).forEach(Entity::m_146870_);
    }

    @Test
    void eachSpawnEggSpawnsItsCreatureWhereItIsUsed() {
        Map<Item, EntityType<?>> eggs = Map.of(DORVANEXSpawnEggs.BIG_FLOPPA_SPAWN_EGG, DORVANEXEntities.BIG_FLOPPA.get(),
                DORVANEXSpawnEggs.ARAGOG_SPAWN_EGG, DORVANEXEntities.ARAGOG.get(), DORVANEXSpawnEggs.DEMENTOR_SPAWN_EGG, DORVANEXEntities.DEMENTOR.get());
        ServerPlayer player = playerAt(-8.5D, -14.5D);
        // Map.of fixes no order, so each egg is checked on its own. Used on the block at (-14, 63,
        // -14), the egg must put its creature exactly at (-13.5, 64, -13.5) and use up the egg.
        eggs.forEach((egg, type) -> {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(egg));
            player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(-14, 63, -14));
            Mob spawned = near(Mob.class, -13.5D, -13.5D).stream()
                    .filter(mob -> mob.m_6095_() == type && mob.m_20238_(new Vec3(-13.5D, 64.0D, -13.5D)) == 0.0D).findFirst().orElseThrow();
            assertTrue(player.m_21205_().m_41619_());
            spawned.m_146870_();
        });
        // All three eggs must also appear in the creative tab registered as spawn_eggs.
        assertTrue(ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("spawn_eggs")).m_261235_().stream().map(ItemStack::m_41720_).toList()
                .containsAll(List.of(DORVANEXSpawnEggs.BIG_FLOPPA_SPAWN_EGG, DORVANEXSpawnEggs.ARAGOG_SPAWN_EGG, DORVANEXSpawnEggs.DEMENTOR_SPAWN_EGG)));
        player.m_146870_();
    }

    @Test
    void theBigFloppaDiscPlaysInAJukebox() {
        ServerPlayer player = playerAt(14.5D, -14.5D);
        BlockPos jukebox = new BlockPos(15, 64, -15);
        level.m_46597_(jukebox, Blocks.f_50131_.m_49966_());
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(DORVANEXItems.MUSIC_DISC_BIG_FLOPPA.get()));
        player.useItemOn(InteractionHand.MAIN_HAND, jukebox);
        // The disc's sound must be the last one recorded on the level, and the disc must leave the
        // hand.
        assertSame(DORVANEXSounds.MUSIC_DISC_BIG_FLOPPA.get(), level.playedSounds.get(level.playedSounds.size() - 1));
        assertTrue(player.m_21205_().m_41619_());
        level.m_7471_(jukebox, false);
        player.m_146870_();
    }

    @Test
    void bigFloppasAppearNaturallyOnGrassButNeverOnStone() {
        // The grass reaches far enough that no floppa wanders off its edge before it is counted.
        floor(5000, 48, Blocks.f_50440_);
        floor(6000, 16, Blocks.f_50069_);
        ServerPlayer onGrass = playerAt(5000.5D, 0.5D);
        ServerPlayer onStone = playerAt(6000.5D, 0.5D);
        List<Entity> present = new ArrayList<>();
        level.m_8583_().forEach(present::add);
        // The rule is on only for these 400 ticks and is switched off before counting.
        TestWorld.SERVER.m_129900_().set(GameRules.f_46134_, true);
        tick(400);
        TestWorld.SERVER.m_129900_().set(GameRules.f_46134_, false);
        // Searches 48 blocks each way from the grass centre at x 5000; near the stone centre, 20
        // blocks each way, none may be found.
        List<BigFloppaEntity> grassFloppas = level.m_6443_(BigFloppaEntity.class, new AABB(4952.0D, 40.0D, -48.0D, 5049.0D, 90.0D, 49.0D), Entity::m_6084_);
        assertFalse(grassFloppas.isEmpty());
        assertTrue(near(BigFloppaEntity.class, 6000.5D, 0.5D).isEmpty());
        // Every mob that spawned goes, of whatever kind, so that none hunts the other tests' players.
        level.m_8583_().forEach(entity -> {
            if (!present.contains(entity)) {
                entity.m_146870_();
            }
        });
        List.of(onGrass, onStone).forEach(Entity::m_146870_);
    }
}
