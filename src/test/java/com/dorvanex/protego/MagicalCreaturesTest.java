/*
 * Tests two creatures in the shared test level, each in its own stretch of x so the two tests
 * never meet each other's entities. The plimpy test builds a pool and lets the plimpy move in it.
 * It then drains the pool, moves the plimpy onto land to check hopping and health loss, kills it
 * and brews its dropped eye. The unicorn test spawns one from an egg and feeds it from two
 * players. It then brushes it, saves and loads it through a tag, and hurts it. Each test ends with
 * discardNear, because TestWorld.LEVEL is static and outlives the test.
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.floor;
import static com.dorvanex.protego.TestWorld.playerAt;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.plimpy.PlimpyBootstrap;
import com.dorvanex.protego.plimpy.PlimpyEntity;
import com.dorvanex.protego.unicorn.UnicornBootstrap;
import com.dorvanex.protego.unicorn.UnicornEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

import org.junit.jupiter.api.Test;

// The plimpy keeps to x -21200, the unicorn to -21600.
class MagicalCreaturesTest {
    /**
     * The same static level as TestWorld's other users; only the fixed x ranges keep the tests
     * apart.
     */
    private final ServerLevel level = TestWorld.LEVEL;

    /**
     * Removes every entity in an 80-by-80 column from y 0 to 128, centred on x and z 0. The
     * predicate accepts everything, so drops and creatures of any type are gone before a later
     * test looks.
     */
    private static void discardNear(double x) {
        TestWorld.LEVEL.m_6443_(Entity.class, new AABB(x - 40.0D, 0.0D, -40.0D, x + 40.0D, 128.0D, 40.0D), e -> true).forEach(Entity::m_146870_);
    }

    // A stone-bottomed pool wider than a plimpy's swim, around x -21210; emptied, it is air.
    private void pool(boolean filled) {
        // The box covers x -21222 to -21198, z -12 to 12 and y 57 to 63, which is 25 by 25 by 7
        // blocks. Filled, layer 57 is the bottom and layers 58 to 63 hold the fluid.
        for (int x = -21222; x <= -21198; x++) {
            for (int z = -12; z <= 12; z++) {
                for (int y = 57; y <= 63; y++) {
                    // The filled check comes first in the ternary, so emptying also replaces the
                    // bottom layer, not just the fluid.
                    level.m_7731_(new BlockPos(x, y, z), (!filled ? Blocks.f_50016_ : y == 57 ? Blocks.f_50069_ : Blocks.f_49990_).m_49966_(), 3);
                }
            }
        }
    }

    @Test
    void aPlimpySwimsHopsAndDrownsOnLandAndItsEyeBrewsWaterBreathing() {
        floor(-21200, 16, Blocks.f_50069_);
        pool(true);
        PlimpyEntity plimpy = PlimpyBootstrap.PLIMPY.m_20615_(level);
        // y 60.5 sits inside the fluid layers 58 to 63, so the plimpy starts fully underwater near
        // the pool's middle.
        Vec3 start = new Vec3(-21209.5D, 60.5D, 0.5D);
        plimpy.m_6034_(start.f_82479_, start.f_82480_, start.f_82481_);
        level.m_7967_(plimpy);
        // Runs until the plimpy is at least 1.0 by this distance measure from its start, giving up
        // after 600 ticks.
        for (int i = 0; i < 600 && plimpy.m_20182_().m_82546_(start).m_165925_() < 1.0D; i++) {
            tick(1);
        }
        // Both parts are checked again because the loop can also end by timing out with the plimpy
        // still beside its start.
        assertTrue(plimpy.m_20069_() && plimpy.m_20182_().m_82546_(start).m_165925_() >= 1.0D, "it swam about");
        // Health still equals its maximum after its time in the pool; this is the baseline the
        // drowning check breaks later.
        assertEquals(plimpy.m_21233_(), plimpy.m_21223_());
        pool(false);

        // x -21190.5 is east of the pool's last column at -21198, and y 64 is one above the pool's
        // top layer, so this is dry ground.
        plimpy.m_6034_(-21190.5D, 64.0D, 0.5D);
        // top keeps the highest y over ten ticks; it must pass 64.2, so standing still or falling
        // fails.
        double top = 0.0D;
        for (int i = 0; i < 10; i++) {
            tick(1);
            top = Math.max(top, plimpy.m_20186_());
        }
        assertTrue(top > 64.2D, "it hops on land");
        // 330 more ticks on land before health must have dropped below the maximum.
        tick(330);
        assertTrue(plimpy.m_21223_() < plimpy.m_21233_(), "out of water it drowns");

        // 100 damage is enough to kill it, so it drops its eye.
        plimpy.m_6469_(level.m_269111_().generic(), 100.0F);
        // Takes the first living item entity within 2 blocks of the plimpy's box; this relies on
        // the eye being the first drop found there.
        ItemStack eye = level.m_6443_(ItemEntity.class, plimpy.m_20191_().m_82400_(2.0D), Entity::m_6084_).get(0).m_32055_();
        assertTrue(eye.m_150930_(PlimpyBootstrap.PLIMPY_EYE));
        ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        // The expected output is built the same way as the input, a potion item tagged through
        // PotionUtils, so the whole stacks can be compared.
        assertTrue(ItemStack.m_150942_(PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43621_), BrewingRecipeRegistry.getOutput(awkward, eye)));
        // A plain potion item with no potion tag must give an empty result.
        assertTrue(BrewingRecipeRegistry.getOutput(new ItemStack(Items.f_42589_), eye).m_41619_(), "only an awkward potion takes the eye");
        discardNear(-21200.5D);
    }

    private static void feed(UnicornEntity unicorn, ServerPlayer player, Item food, int count) {
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(food, count));
        for (int i = 0; i < count; i++) {
            unicorn.interact(player, InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Returns the newest chat message; it throws if the player has received none.
     */
    private static String lastMessage(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void aUnicornTrustsOnlyWhoFeedsItEnoughGivesThemTailHairAndForgetsThemWhenHurt() {
        floor(-21600, 16, Blocks.f_50069_);
        ServerPlayer friend = playerAt(-21600.5D, 0.5D);
        ServerPlayer stranger = playerAt(-21598.5D, 0.5D);
        friend.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(UnicornBootstrap.UNICORN_SPAWN_EGG));
        friend.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(-21605, 63, 0));
        // The egg was used on the block at y 63, so the unicorn is looked for in the block space
        // above it at y 64.
        UnicornEntity unicorn = level.m_6443_(UnicornEntity.class, new AABB(new BlockPos(-21605, 64, 0)), Entity::m_6084_).get(0);
        assertEquals(30.0F, unicorn.m_21233_(), "not a horse's random strength");

        // The stranger feeds first. If points were pooled across players, the friend's first food
        // would bring ten, not five, and the message would differ.
        feed(unicorn, stranger, Items.f_42436_, 1);
        feed(unicorn, friend, Items.f_42436_, 1);
        assertEquals("The unicorn is warming up to you.", lastMessage(friend), "five points of its own, not ten");
        // A second food brings the friend's own points up to trust.
        feed(unicorn, friend, Items.f_42677_, 1);
        assertEquals("The unicorn trusts you.", lastMessage(friend));
        assertTrue(unicorn.isTrustedBy(friend));
        // Once it trusts the friend, the stranger's different food is refused, and the single item
        // stays in hand.
        feed(unicorn, stranger, Items.f_42410_, 1);
        assertEquals("This unicorn already trusts someone else.", lastMessage(stranger));
        assertEquals(1, stranger.m_21205_().m_41613_());

        stranger.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_271356_));
        unicorn.interact(stranger, InteractionHand.MAIN_HAND);
        assertEquals("The unicorn will not let you brush it.", lastMessage(stranger));
        friend.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_271356_));
        // The trusted player's brushing yields exactly one tail hair, and the held brush stack
        // records a value of 1.
        unicorn.interact(friend, InteractionHand.MAIN_HAND);
        assertEquals(1, friend.m_150109_().countItem(new ItemStack(UnicornBootstrap.UNICORN_TAIL_HAIR)));
        assertEquals(1, friend.m_21205_().m_41773_());
        // An immediate second brushing hits the regrowth wait.
        unicorn.interact(friend, InteractionHand.MAIN_HAND);
        assertEquals("The unicorn's tail needs time to grow back.", lastMessage(friend));

        CompoundTag saved = new CompoundTag();
        // Trust is written to the tag and read into a new entity that is never added to the level.
        unicorn.m_7380_(saved);
        UnicornEntity loaded = UnicornBootstrap.UNICORN.m_20615_(level);
        loaded.m_7378_(saved);
        assertTrue(loaded.isTrustedBy(friend));
        // The friend hits the original unicorn, not the loaded copy, and loses its trust.
        friend.m_5706_(unicorn);
        assertEquals("The unicorn no longer trusts you.", lastMessage(friend));
        assertFalse(unicorn.isTrustedBy(friend));
        discardNear(-21600.5D);
    }
}
