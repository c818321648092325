/*
 * Tests the phoenix in the shared level at two separate x values. One test hits it and lets it
 * fight back, then moves the player out of reach. It then kills it so it is reborn, hatches the
 * dropped egg on a shortened timer and checks feather drops against the player's distance. The
 * other test confirms void damage ends it with no egg.
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.floor;
import static com.dorvanex.protego.TestWorld.playerAt;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.phoenix.PhoenixBootstrap;
import com.dorvanex.protego.phoenix.PhoenixEggBlockEntity;
import com.dorvanex.protego.phoenix.PhoenixEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

// Phoenixes keep to x -21000 and -21100.
class PhoenixTest {
    private final ServerLevel level = TestWorld.LEVEL;

    /**
     * Creates a phoenix at the given x, at y 64 and z 0.5, and adds it to the level.
     */
    private PhoenixEntity phoenixAt(double x) {
        PhoenixEntity phoenix = PhoenixBootstrap.PHOENIX.m_20615_(level);
        phoenix.m_6034_(x, 64.0D, 0.5D);
        level.m_7967_(phoenix);
        return phoenix;
    }

    /**
     * Living entities of a type in a 120-by-120 column from y 0 to 128 around x.
     */
    private <T extends Entity> List<T> near(Class<T> type, double x) {
        return level.m_6443_(type, new AABB(x - 60.0D, 0.0D, -60.0D, x + 60.0D, 128.0D, 60.0D), Entity::m_6084_);
    }

    private List<ItemEntity> items(Item item, double x) {
        return near(ItemEntity.class, x).stream().filter(e -> e.m_32055_().m_150930_(item)).toList();
    }

    @Test
    void hurtItFightsBackWithFireballsThenRisesFromItsEggAndShedsFeathersForWhoeverIsNear() {
        floor(-21000, 16, Blocks.f_50069_);
        ServerPlayer player = playerAt(-20990.5D, 0.5D);
        PhoenixEntity phoenix = phoenixAt(-21000.5D);
        player.m_5706_(phoenix);
        assertSame(player, phoenix.m_5448_());
        // 80 ticks for the counterattack: the player must lose at least 10 health and be burning.
        tick(80);
        assertTrue(player.m_21223_() <= player.m_21233_() - 10.0F && player.m_20094_() > 0, "two fireballs hit and set alight");
        // Fire damage must be refused outright.
        assertFalse(phoenix.m_6469_(level.m_269111_().inFire(), 100.0F));
        player.m_20242_(true);
        // The player is moved 60 blocks east; within 2 ticks the phoenix drops its target, and 60
        // more ticks bring no damage.
        player.m_6034_(-20940.5D, 64.0D, 0.5D);
        tick(2);
        assertNull(phoenix.m_5448_(), "out of reach, it lets them go");
        float health = player.m_21223_();
        tick(60);
        assertEquals(health, player.m_21223_());

        // 1000 damage is accepted, yet the phoenix is removed with health above 0, and an egg item
        // drops.
        assertTrue(phoenix.m_6469_(level.m_269111_().playerAttack(player), 1000.0F));
        assertTrue(phoenix.m_213877_() && phoenix.m_21223_() > 0.0F, "reborn, not dead");
        ItemEntity egg = items(PhoenixBootstrap.PHOENIX_EGG_ITEM, -21000.5D).get(0);
        player.m_21008_(InteractionHand.MAIN_HAND, egg.m_32055_());
        BlockPos nest = new BlockPos(-21005, 64, 0);
        // The egg is used on the block below nest, so it should land at nest.
        player.useItemOn(InteractionHand.MAIN_HAND, nest.m_7495_());
        // Rewrites the egg's HatchTicks to 2 through its saved tag, so 3 ticks are enough to
        // hatch.
        CompoundTag saved = ((PhoenixEggBlockEntity) level.m_7702_(nest)).m_187482_();
        saved.m_128405_("HatchTicks", 2);
        level.m_7702_(nest).m_142466_(saved);
        tick(3);
        // The nest block is empty once the egg has hatched.
        assertTrue(level.m_8055_(nest).m_60795_());
        PhoenixEntity hatched = near(PhoenixEntity.class, -21000.5D).get(0);
        // Hatching drops one feather.
        assertEquals(1, items(PhoenixBootstrap.PHOENIX_FEATHER, -21000.5D).size());

        CompoundTag tag = new CompoundTag();
        hatched.m_7380_(tag);
        // The feather cooldown is set to 3 and then ticked 10 times. It has run out, but the
        // player is still about 60 blocks away, so no second feather drops.
        tag.m_128405_("PhoenixFeatherCooldown", 3);
        hatched.m_7378_(tag);
        tick(10);
        assertEquals(1, items(PhoenixBootstrap.PHOENIX_FEATHER, -21000.5D).size(), "no one near to see it");
        // One tick with the player 5 blocks from it is then enough for a second feather.
        player.m_6034_(hatched.m_20185_() + 5.0D, hatched.m_20186_(), hatched.m_20189_());
        tick(1);
        assertEquals(2, items(PhoenixBootstrap.PHOENIX_FEATHER, -21000.5D).size());
        near(Entity.class, -21000.5D).forEach(Entity::m_146870_);
    }

    @Test
    void theVoidKillsAPhoenixForGoodAndLeavesNoEgg() {
        PhoenixEntity phoenix = phoenixAt(-21100.5D);
        // Void damage is accepted, leaves health at exactly 0 and drops no egg.
        assertTrue(phoenix.m_6469_(level.m_269111_().fellOutOfWorld(), 1000.0F));
        assertEquals(0.0F, phoenix.m_21223_());
        assertTrue(items(PhoenixBootstrap.PHOENIX_EGG_ITEM, -21100.5D).isEmpty());
        near(Entity.class, -21100.5D).forEach(Entity::m_146870_);
    }
}
