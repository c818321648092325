/*
 * Covers thestral taming, breeding, flying and drops, and who may see thestrals, in the host world
 * shared with the other creature tests. Each test lays a floor through TestWorld at its own
 * far-west x. It spawns thestrals there, drives them by player interactions and server ticks, and
 * at the end clears every entity near that x. The sight test uses the host player and checks what
 * the client renders each frame.
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.floor;
import static com.dorvanex.protego.TestWorld.playerAt;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.thestral.ThestralBootstrap;
import com.dorvanex.protego.thestral.ThestralClientState;
import com.dorvanex.protego.thestral.ThestralEntity;
import com.dorvanex.protego.thestral.ThestralSightEvents;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.loading.StandInHost;

import org.junit.jupiter.api.Test;

// Thestrals keep to x -21400 to -21500, and the sight test to -21800.
class ThestralTest {
    private final ServerLevel level = TestWorld.LEVEL;

    /**
     * Spawns a thestral at the given x and y, always at z 0.5 in the middle of the floor.
     */
    private ThestralEntity thestralAt(double x, double y) {
        ThestralEntity thestral = ThestralBootstrap.THESTRAL.m_20615_(level);
        thestral.m_6034_(x, y, 0.5D);
        level.m_7967_(thestral);
        return thestral;
    }

    /**
     * Puts the stack in the player's main hand first, because interact reads whatever that hand
     * holds.
     */
    private static void use(ServerPlayer player, ItemStack stack, ThestralEntity thestral) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        thestral.interact(player, InteractionHand.MAIN_HAND);
    }

    /**
     * Searches 40 blocks each way around x, and from y 0 to 200, so thestrals that flew high are
     * still found.
     */
    private <T extends Entity> List<T> near(Class<T> type, double x) {
        return level.m_6443_(type, new AABB(x - 40.0D, 0.0D, -40.0D, x + 40.0D, 200.0D, 40.0D), Entity::m_6084_);
    }

    @Test
    void rottenFleshHealsItTamesItThroughItsTemperAndBreedsAFoalThatItGrows() {
        floor(-21400, 16, Blocks.f_50069_);
        ServerPlayer player = playerAt(-21400.5D, 0.5D);
        ThestralEntity mare = thestralAt(-21398.5D, 64.0D);
        mare.m_21153_(10.0F);
        use(player, new ItemStack(Items.f_42583_, 64), mare);
        // Feeding the stack of flesh raises health from 10 to 12.
        assertEquals(12.0F, mare.m_21223_());
        // Repeats the interaction until m_30624_ reaches m_7555_, and the assertion after 40 ticks
        // checks that this gave way.
        while (mare.m_30624_() < mare.m_7555_()) {
            mare.interact(player, InteractionHand.MAIN_HAND);
        }
        use(player, ItemStack.f_41583_, mare);
        assertSame(player, mare.m_146895_());
        tick(40);
        assertTrue(mare.m_30614_(), "its temper gave in");
        player.m_8127_();

        ThestralEntity stallion = thestralAt(-21396.5D, 64.0D);
        stallion.m_30651_(true);
        use(player, new ItemStack(Items.f_42583_), mare);
        use(player, new ItemStack(Items.f_42583_), stallion);
        tick(80);
        // The foal is the first nearby thestral matching m_6162_ after the 80 ticks for breeding.
        ThestralEntity foal = near(ThestralEntity.class, -21400.5D).stream().filter(ThestralEntity::m_6162_).findFirst().orElseThrow();
        int age = foal.m_146764_();
        use(player, new ItemStack(Items.f_42583_), foal);
        // Feeding the foal one flesh adds 400 to its age value.
        assertEquals(age + 400, foal.m_146764_());
        near(Entity.class, -21400.5D).forEach(Entity::m_146870_);
    }

    @Test
    void aSaddledThestralFliesWhereItsRiderSteersFallsUnhurtAndMayLeaveAHeartstring() {
        floor(-21500, 24, Blocks.f_50069_);
        ServerPlayer rider = playerAt(-21500.5D, 0.5D);
        ThestralEntity thestral = thestralAt(-21500.5D, 64.0D);
        thestral.m_30651_(true);
        use(rider, new ItemStack(Items.f_42450_), thestral);
        use(rider, ItemStack.f_41583_, thestral);
        assertTrue(thestral.m_6254_() && thestral.m_146895_() == rider);
        // Holds the jump input for exactly one tick, and that alone must lift the thestral above
        // 64.3.
        tick(2);
        rider.f_20899_ = true;
        tick(1);
        rider.f_20899_ = false;
        assertTrue(thestral.m_20068_() && thestral.m_20186_() > 64.3D, "the jump takes it up");
        // A yaw of 90 with a pitch of -30, plus forward input for 20 ticks, must carry it more
        // than 5 blocks west and above 68.
        rider.m_7678_(rider.m_20185_(), rider.m_20186_(), rider.m_20189_(), 90.0F, -30.0F);
        rider.f_20902_ = 1.0F;
        tick(20);
        assertTrue(thestral.m_20185_() < -21505.5D && thestral.m_20186_() > 68.0D, "it flies west and up as the rider looks");
        rider.f_20902_ = 0.0F;
        rider.m_146926_(60.0F);
        tick(60);
        assertTrue(thestral.m_20096_() && !thestral.m_20068_(), "it lands and stops flying");

        // Dropped from y 90 onto the floor at 63, it must land within 40 ticks with health equal
        // to its maximum.
        thestral.m_6034_(-21500.5D, 90.0D, 0.5D);
        tick(40);
        assertTrue(thestral.m_20096_());
        assertEquals(thestral.m_21233_(), thestral.m_21223_());

        ItemStack sword = new ItemStack(Items.f_42656_);
        sword.m_41663_(Enchantments.f_44982_, 99);
        rider.m_21008_(InteractionHand.MAIN_HAND, sword);
        ThestralEntity foal = thestralAt(-21495.5D, 64.0D);
        // An age of -24000 makes this one a foal, so its death must leave no heartstring.
        foal.m_146762_(-24000);
        for (ThestralEntity killed : List.of(thestral, foal)) {
            killed.m_21153_(1.0F);
            rider.m_5706_(killed);
        }
        // Exactly one heartstring among the items nearby, from the adult.
        assertEquals(1, near(ItemEntity.class, -21500.5D).stream().filter(e -> e.m_32055_().m_150930_(ThestralBootstrap.THESTRAL_HEARTSTRING)).count(),
                "the adult's, with Looting this high, and never a foal's");
        near(Entity.class, -21500.5D).forEach(Entity::m_146870_);
    }

    /**
     * A frame is rendered on each call, and the entity counts as drawn only if it appears in that
     * frame's map.
     */
    private static boolean drawn(Entity entity) {
        return Minecraft.m_91087_().renderFrame().containsKey(entity);
    }

    @Test
    void onlyWhoHasSeenADeathSeesThestralsAndKeepsTheSightThroughRespawnAndLogin() {
        ServerPlayer host = StandInHost.player();
        double[] home = {host.m_20185_(), host.m_20186_(), host.m_20189_()};
        // Clears the host's persisted tag and replays a login, so the host starts without the
        // sight whatever earlier tests did.
        host.getPersistentData().m_128473_(Player.PERSISTED_NBT_TAG);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host));
        ThestralEntity thestral = thestralAt(-21800.5D, 64.0D);
        assertFalse(drawn(thestral));

        host.m_6034_(-21790.5D, 64.0D, 0.5D);
        // The dying player is 10 blocks from the host, while the far player is 40 blocks beyond
        // it, too far to count as a witness.
        ServerPlayer dying = playerAt(-21780.5D, 0.5D);
        ServerPlayer far = playerAt(-21740.5D, 0.5D);
        List.of(host, dying, far, thestral).forEach(e -> e.m_20242_(true));
        dying.m_6469_(level.m_269111_().generic(), 100.0F);
        assertEquals("You can now see Thestrals.", host.messages.get(host.messages.size() - 1).getString());
        assertTrue(drawn(thestral) && ThestralSightEvents.canSeeThestrals(host));
        assertFalse(ThestralSightEvents.canSeeThestrals(far), "too far to witness it");

        // The respawned copy of the dead player keeps the sight it gained by dying.
        ServerPlayer respawned = StandInHost.server().respawn(dying);
        assertTrue(ThestralSightEvents.canSeeThestrals(respawned));
        // After the client flag is cleared, a fresh login has to restore it from the server side
        // for the thestral to be drawn again.
        ThestralClientState.setCanSee(false);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(host));
        assertTrue(drawn(thestral));
        host.m_20242_(false);
        // Puts the host back where it started, since other tests watch through this same player.
        host.m_6034_(home[0], home[1], home[2]);
        List.of(thestral, far, respawned).forEach(Entity::m_146870_);
    }
}
