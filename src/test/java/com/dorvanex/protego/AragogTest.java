/*
 * Tests Aragog and his den in the shared TestWorld level. The first two tests cover trading
 * through the merchant menu and the betrayal that ends it, and whether that betrayal and the
 * used-up offers survive a save. They also check that a custom name doesn't stay. The third test
 * places a den core that turns to moss and leaves Aragog with a brood that keeps near home and
 * harms nobody. Each test works at its own coordinates and ends by passing everything it made to
 * Entity::m_146870_, so the tests don't meet.
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.floor;
import static com.dorvanex.protego.TestWorld.playerAt;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.aragogden.AragogBroodEntity;
import com.dorvanex.protego.aragogden.AragogDenBootstrap;
import com.dorvanex.protego.entity.AragogEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;
import com.dorvanex.protego.registry.DORVANEXItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class AragogTest {
    /**
     * One level is shared by every test class that uses TestWorld, which is why each test here
     * picks distinct x and z.
     */
    private final ServerLevel level = TestWorld.LEVEL;

    /**
     * Builds an Aragog of the registered type at the given x and z with the fixed height 64 and
     * puts it into the level.
     */
    private AragogEntity aragogAt(double x, double z) {
        AragogEntity aragog = DORVANEXEntities.ARAGOG.get().m_20615_(level);
        aragog.m_6034_(x, 64.0D, z);
        level.m_7967_(aragog);
        return aragog;
    }

    @Test
    void aragogSellsCobwebsForEnergyUntilUsedUpAndFightsTheOneWhoBetraysHim() {
        ServerPlayer player = playerAt(-12.5D, -12.5D);
        AragogEntity aragog = aragogAt(-12.5D, -8.5D);
        // Two stacks, 16 and 2: eight trades spend 16, so exactly the 2 remain at the end, which
        // shows each trade of offer 0 costs 2.
        player.m_150109_().m_36054_(new ItemStack(DORVANEXItems.MONSTER_ENERGY.get(), 16));
        player.m_150109_().m_36054_(new ItemStack(DORVANEXItems.MONSTER_ENERGY.get(), 2));
        aragog.interact(player, InteractionHand.MAIN_HAND);
        MerchantMenu menu = player.containerMenu;
        // Opening trade must show seven offers; offer 0 is the one traded below.
        assertEquals(7, menu.offers().size());
        ServerPlayer second = playerAt(-12.5D, -4.5D);
        aragog.interact(second, InteractionHand.MAIN_HAND);
        // While the first player still trades, a second is refused: no menu opens and the first
        // player stays the trading player.
        assertNull(second.containerMenu, "one trader at a time");
        assertEquals(player, aragog.m_7962_());
        second.m_146870_();
        // Offer 0 allows exactly eight uses: eight trades succeed and give 32 of the counted item,
        // 4 per trade, and the ninth fails.
        for (int i = 0; i < 8; i++) {
            assertTrue(menu.trade(0));
        }
        assertEquals(32, player.m_150109_().countItem(new ItemStack(Items.f_41863_)));
        assertFalse(menu.trade(0), "the offer is used up after eight trades");
        assertEquals(2, player.m_150109_().countItem(new ItemStack(DORVANEXItems.MONSTER_ENERGY.get())));

        // The betrayal must close the open menu and clear the trading player; afterwards interact
        // only passes, and within 40 ticks the player has lost health.
        player.m_5706_(aragog);
        assertNull(player.containerMenu);
        assertNull(aragog.m_7962_());
        assertEquals(InteractionResult.PASS, aragog.interact(player, InteractionHand.MAIN_HAND));
        tick(40);
        assertTrue(player.m_21223_() < player.m_21233_(), "Aragog bites back");
        List.of(player, aragog).forEach(Entity::m_146870_);
    }

    @Test
    void theBetrayalAndTheOffersLastThroughASaveAndNoNameSticks() {
        ServerPlayer player = playerAt(-12.5D, 12.5D);
        AragogEntity aragog = aragogAt(-12.5D, 8.5D);
        // Twelve items bought from offer 3 three times; the saved copy reports that offer out of
        // stock after these three uses.
        player.m_150109_().m_36054_(new ItemStack(DORVANEXItems.MONSTER_PIPELINE_PUNCH.get(), 12));
        aragog.interact(player, InteractionHand.MAIN_HAND);
        for (int i = 0; i < 3; i++) {
            assertTrue(player.containerMenu.trade(3));
        }
        player.m_6915_();
        player.m_5706_(aragog);
        // Round trip through a CompoundTag into a fresh Aragog that is never added to the level:
        // the betrayed flag, offer 3's stock and all seven offers must survive.
        CompoundTag saved = new CompoundTag();
        aragog.m_7380_(saved);
        AragogEntity loaded = DORVANEXEntities.ARAGOG.get().m_20615_(level);
        loaded.m_7378_(saved);
        assertTrue(loaded.isBetrayed());
        assertTrue(loaded.m_6616_().get(3).isOutOfStock());
        assertEquals(7, loaded.m_6616_().size());

        // A name given to him must be gone after one tick.
        aragog.m_6593_(Component.m_237113_("Fluffy"));
        tick(1);
        assertNull(aragog.m_7770_());
        List.of(player, aragog).forEach(Entity::m_146870_);
    }

    @Test
    void aDenCoreBecomesMossAndLeavesAragogHomeWithHisHarmlessBrood() {
        // Far out at x 1000 so nothing from the other tests is near; the core must still be there
        // after four ticks and be moss after the fifth.
        floor(1000, 20, Blocks.f_50069_);
        BlockPos core = new BlockPos(1000, 64, 0);
        level.m_46597_(core, AragogDenBootstrap.DEN_CORE.m_49966_());
        tick(4);
        assertTrue(level.m_8055_(core).m_60713_(AragogDenBootstrap.DEN_CORE));
        tick(1);
        assertTrue(level.m_8055_(core).m_60713_(Blocks.f_152544_));
        AABB den = new AABB(core).m_82400_(20.0D);
        // Aragog must stand at x 1000.5, the centre of the core's block, and exactly 12 brood must
        // be within 20 blocks.
        AragogEntity aragog = level.m_6443_(AragogEntity.class, den, Entity::m_6084_).get(0);
        assertEquals(1000.5D, aragog.m_20185_());
        List<AragogBroodEntity> brood = level.m_6443_(AragogBroodEntity.class, den, Entity::m_6084_);
        assertEquals(12, brood.size());

        ServerPlayer player = playerAt(1000.5D, 10.5D);
        // After the player hits one spider, 30 rounds of 100 ticks (3000 ticks) follow. Aragog
        // must stay within 18 blocks of the core's centre, compared as the squared distance 324.
        // No spider may end with a target, and the player must keep full health.
        player.m_5706_(brood.get(0));
        for (int i = 0; i < 30; i++) {
            tick(100);
            assertTrue(aragog.m_20238_(new Vec3(1000.5D, 64.0D, 0.5D)) < 18.0D * 18.0D, "Aragog stays home");
        }
        assertTrue(brood.stream().allMatch(spider -> spider.m_5448_() == null));
        assertEquals(player.m_21233_(), player.m_21223_());
        List.of(player, aragog).forEach(Entity::m_146870_);
        brood.forEach(Entity::m_146870_);
    }
}
