/*
 * Casts spells by their irons_spellbooks ids on the server from StandInHost.server() and checks
 * what each one does to the world: wisp lights, Nox, Arresto Momentum, Ascendio, Reparo,
 * Levicorpus, Aguamenti, Portus with its Portkey, Accio and Flipendo. Each test places its
 * players, zombies, drops or blocks at coordinates of its own, casts at level 1, steps the server
 * with tick, reads the results back and discards the entities it made.
 */
package com.dorvanex.protego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.entity.WispLightEntity;
import com.dorvanex.protego.event.LevicorpusManager;
import com.dorvanex.protego.event.PortkeyEvents;
import com.dorvanex.protego.registry.DORVANEXEntities;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import io.redspace.ironsspellbooks.registries.MobEffectRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInHost;

import org.junit.jupiter.api.Test;

class UtilitySpellsTest {
    private static final AABB WORLD = new AABB(-1000, -1000, -1000, 1000, 1000, 1000);
    private final MinecraftServer server = StandInHost.server();
    private final ServerLevel level = server.m_129783_();

    // Facing +x is yaw -90, facing -x is yaw 90.
    private ServerPlayer playerAt(double x, double z, float yaw) {
        ServerPlayer player = server.placeNewPlayer();
        player.m_7678_(x, 64.0D, z, yaw, 0.0F);
        return player;
    }

    /**
     * Returns attemptInitiateCast's result so tests can assert refused casts too; every cast is at
     * level 1 from a spellbook, with an empty stack.
     */
    private boolean cast(ServerPlayer player, String id) {
        return SpellRegistry.getSpell(new ResourceLocation("irons_spellbooks", id))
                .attemptInitiateCast(ItemStack.f_41583_, 1, level, player, CastSource.SPELLBOOK, true, "mainhand");
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    private Zombie zombieAt(double x, double y, double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6034_(x, y, z);
        level.m_7967_(zombie);
        return zombie;
    }

    private ItemEntity dropAt(double x, double z, ItemStack stack) {
        ItemEntity drop = new ItemEntity(level, x, 65.4D, z, stack);
        level.m_7967_(drop);
        return drop;
    }

    private List<WispLightEntity> wispsOf(Entity owner) {
        // Matching on the owner's UUID keeps other players' wisps out, which the Nox test relies
        // on.
        return level.m_6443_(WispLightEntity.class, WORLD, wisp -> wisp.isOwnedBy(owner.m_20148_()));
    }

    private static boolean isLit(Level level, BlockPos pos) {
        // Lit means the block is Blocks.f_152480_ with LightBlock.f_153657_ at 15; any other block
        // or value gives false.
        return level.m_8055_(pos).m_60713_(Blocks.f_152480_) && level.m_8055_(pos).m_61143_(LightBlock.f_153657_) == 15;
    }

    private static void discard(Entity... entities) {
        for (Entity entity : entities) {
            entity.m_146870_();
        }
    }

    @Test
    void lumosKeepsOneLitWispThatFollowsItsOwnerIsReplacedOnRecastAndGoesOutAtTheEndOfItsLife() {
        ServerPlayer player = playerAt(-12.5D, -12.5D, 0.0F);
        assertTrue(cast(player, "wisp"));
        // The wisp exists straight after the cast, but its light is checked only after one tick.
        WispLightEntity first = wispsOf(player).get(0);
        tick(1);
        BlockPos firstLight = first.m_20183_();
        assertTrue(isLit(level, firstLight));

        // The owner moves 4 blocks along x; 40 ticks later the wisp must be within 1.5 blocks of
        // the owner's x and the first lit block must be cleared.
        player.m_6034_(-8.5D, 64.0D, -12.5D);
        tick(40);
        assertTrue(Math.abs(first.m_20185_() - player.m_20185_()) < 1.5D, "the wisp follows its owner");
        assertTrue(level.m_8055_(firstLight).m_60795_());
        BlockPos movedLight = first.m_20183_();
        // A recast removes the old wisp and clears its last light within the cast, with no tick,
        // leaving exactly one wisp for this owner.
        assertTrue(cast(player, "wisp"));
        assertTrue(first.m_213877_());
        assertTrue(level.m_8055_(movedLight).m_60795_());
        WispLightEntity second = wispsOf(player).get(0);
        assertEquals(1, wispsOf(player).size());

        // No tick has passed since the second cast, so it is still lit after DEFAULT_LIFETIME - 1
        // ticks and gone, with its light cleared, after one more.
        tick(WispLightEntity.DEFAULT_LIFETIME - 1);
        BlockPos lastLight = second.m_20183_();
        assertTrue(isLit(level, lastLight));
        tick(1);
        assertTrue(second.m_213877_());
        assertTrue(level.m_8055_(lastLight).m_60795_());
        discard(player);
    }

    // Unloaded with its chunk, a wisp leaves its light; loaded again after its owner has gone, it puts it out.
    @Test
    void aWispLoadedAgainAfterAnUnloadPutsOutTheLightItLeft() {
        ServerPlayer player = playerAt(-12.5D, 4.5D, 0.0F);
        cast(player, "wisp");
        tick(1);
        WispLightEntity wisp = wispsOf(player).get(0);
        BlockPos light = wisp.m_20183_();
        // Saved before removal; unlike a recast or the end of its life, removal with
        // UNLOADED_TO_CHUNK leaves the light in place.
        CompoundTag saved = wisp.m_20240_(new CompoundTag());
        wisp.m_142467_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        assertTrue(isLit(level, light));
        discard(player);
        // A wisp read from that tag acts as the reload; its owner is gone, so one tick later it
        // has removed itself and the light.
        WispLightEntity loaded = new WispLightEntity(DORVANEXEntities.WISP_LIGHT.get(), level);
        loaded.m_20258_(saved);
        level.m_7967_(loaded);
        tick(1);
        assertTrue(loaded.m_213877_());
        assertTrue(level.m_8055_(light).m_60795_());
    }

    @Test
    void noxPutsOutTheCastersWispsButNotAnotherPlayers() {
        ServerPlayer caster = playerAt(-12.5D, 12.5D, 0.0F);
        ServerPlayer other = playerAt(-6.5D, 12.5D, 0.0F);
        cast(caster, "wisp");
        cast(other, "wisp");
        tick(1);
        BlockPos light = wispsOf(caster).get(0).m_20183_();
        // The caster's wisp and its light go within the cast, before any tick.
        assertTrue(cast(caster, "abyssal_shroud"));
        assertTrue(wispsOf(caster).isEmpty());
        assertTrue(level.m_8055_(light).m_60795_());
        assertEquals(1, wispsOf(other).size());
        discard(caster, other);
        // Discarding the players leaves their wisps behind, so the other player's wisp is removed
        // here.
        wispsOf(other).forEach(Entity::m_146870_);
    }

    @Test
    void arrestoMomentumStopsAFallingTargetInSightOrElseTheCaster() {
        // Facing +x, the caster has the zombie 4 blocks ahead along x in sight.
        ServerPlayer caster = playerAt(-12.5D, -4.5D, -90.0F);
        Zombie zombie = zombieAt(-8.5D, 64.5D, -4.5D);
        zombie.m_20334_(0.2D, -0.6D, 0.0D);
        zombie.f_19789_ = 5.0F;
        // The target gets MobEffects.f_19591_ and f_19597_ at m_19564_ 0 and 1, has its x speed
        // scaled by 0.45 from 0.2 to 0.09, and loses its vertical speed and its fall distance.
        assertTrue(cast(caster, "angel_wing"));
        assertEquals(0, zombie.m_21124_(MobEffects.f_19591_).m_19564_());
        assertEquals(1, zombie.m_21124_(MobEffects.f_19597_).m_19564_());
        // The expected x repeats the product 0.2 * 0.45 because the Vec3 comparison is exact.
        assertEquals(new Vec3(0.2D * 0.45D, 0.0D, 0.0D), zombie.m_20184_());
        assertEquals(0.0F, zombie.f_19789_);
        assertNull(caster.m_21124_(MobEffects.f_19591_));

        // Facing -x, this player has the zombie behind it and nothing in sight, so the spell acts
        // on the caster and zeroes its 0.8 downward speed.
        ServerPlayer alone = playerAt(-12.5D, -2.5D, 90.0F);
        alone.m_20334_(0.0D, -0.8D, 0.0D);
        assertTrue(cast(alone, "angel_wing"));
        assertNotNull(alone.m_21124_(MobEffects.f_19591_));
        assertEquals(0.0D, alone.m_20184_().f_82480_);
        discard(caster, zombie, alone);
    }

    private LightningBolt lightningAt(Entity entity) {
        LightningBolt bolt = new LightningBolt(EntityType.f_20465_, level);
        bolt.m_6034_(entity.m_20185_() + 3.0D, entity.m_20186_(), entity.m_20189_());
        return bolt;
    }

    @Test
    void ascendioLaunchesTheCasterAndRefusesLightningNearThemForFourTicks() {
        ServerPlayer player = playerAt(-12.5D, 4.5D, 0.0F);
        assertTrue(cast(player, "ascension"));
        assertNotNull(player.m_21124_(MobEffectRegistry.ASCENSION.get()));
        // Refused during the cast and still after 4 ticks, when the player is above 65; one more
        // tick and a bolt at the same offset, 3 blocks along x, is accepted.
        assertFalse(level.m_7967_(lightningAt(player)));
        tick(4);
        assertTrue(player.m_20186_() > 65.0D, "launched upward");
        assertFalse(level.m_7967_(lightningAt(player)));
        tick(1);
        LightningBolt late = lightningAt(player);
        assertTrue(level.m_7967_(late));
        discard(late, player);
    }

    private void reparo(ServerPlayer player, ItemStack main, ItemStack off) {
        player.m_21008_(InteractionHand.MAIN_HAND, main);
        player.m_21008_(InteractionHand.OFF_HAND, off);
        assertTrue(cast(player, "fortify"));
        tick(20);
    }

    private static ItemStack damaged(int damage) {
        ItemStack stack = new ItemStack(new Item(new Item.Properties().m_41503_(100)));
        stack.m_41721_(damage);
        return stack;
    }

    @Test
    void reparoMendsTheMainHandFirstAndElseTheOffHand() {
        // Level 1 mends 22% of the durability.
        ServerPlayer player = playerAt(-12.5D, 0.5D, 0.0F);
        // Level 1 mends 22 of 100: the main hand goes from 50 to 28, and the equally worn off hand
        // stays at 50 because the main hand came first.
        ItemStack main = damaged(50);
        ItemStack off = damaged(50);
        reparo(player, main, off);
        assertEquals(28, main.m_41773_());
        assertEquals(50, off.m_41773_());

        ServerPlayer other = playerAt(-12.5D, 2.5D, 0.0F);
        // An undamaged main hand sends the mending to the off hand, whose 10 points of wear are
        // fewer than 22 and end at 0.
        ItemStack whole = damaged(0);
        ItemStack worn = damaged(10);
        reparo(other, whole, worn);
        assertEquals(0, worn.m_41773_());
        discard(player, other);
    }

    @Test
    void levicorpusHoistsEachTargetForItsOwnTimeThenLetsItFall() {
        ServerPlayer first = playerAt(6.5D, -14.5D, -90.0F);
        Zombie hoisted = zombieAt(10.5D, 64.0D, -14.5D);
        assertTrue(cast(first, "gravity_fissure"));
        assertTrue(hoisted.m_20068_());
        tick(14);
        // The zombie, 4 blocks ahead of the caster, is above 66.5 after 14 ticks and at the same
        // height 20 ticks later, so the rise has ended in a hang.
        double top = hoisted.m_20186_();
        assertTrue(top > 66.5D, "rises");
        tick(20);
        assertEquals(top, hoisted.m_20186_(), 1.0E-9D);

        ServerPlayer second = playerAt(6.5D, -10.5D, -90.0F);
        Zombie later = zombieAt(10.5D, 64.0D, -10.5D);
        assertTrue(cast(second, "gravity_fissure"));
        // The hang lasts (5 + 1) seconds.
        tick(120 - 34 + 2);
        // The second cast came 34 ticks after the first: 88 ticks take the first zombie to 122,
        // past its 120, while the second is 88 ticks in and still hangs; 34 more end the second
        // hang too, and 10 after that the first zombie has fallen.
        assertFalse(hoisted.m_20068_());
        assertTrue(later.m_20068_());
        tick(34);
        assertFalse(later.m_20068_());
        tick(10);
        assertTrue(hoisted.m_20186_() < top, "falls again");
        discard(first, second, hoisted, later);
    }

    @Test
    void levicorpusEndsWhenItsMarkerIsTakenAwayAndKeepsTheGravityFromBeforeARehang() {
        Zombie zombie = zombieAt(-2.5D, 64.0D, -14.5D);
        // After two hangs, taking away MobEffects.f_19591_ must end the hang on the next tick with
        // m_20068_ false again, so the rehang kept the state from before the first hang.
        LevicorpusManager.hang(zombie, 100);
        LevicorpusManager.hang(zombie, 100);
        zombie.m_21195_(MobEffects.f_19591_);
        tick(1);
        assertFalse(zombie.m_20068_());
        discard(zombie);
    }

    @Test
    void aguamentiPutsOutFireOnItsWayAndChillsAndSlowsABurningTarget() {
        ServerPlayer player = playerAt(-12.5D, 8.5D, -90.0F);
        // The player at x -12.5 faces +x, so both fires at x -11 and -9 and the burning zombie at
        // -6.5 lie ahead on its row.
        BlockPos fire = new BlockPos(-11, 65, 8);
        BlockPos soulFire = new BlockPos(-9, 65, 8);
        level.m_7731_(fire, Blocks.f_50083_.m_49966_(), 3);
        level.m_7731_(soulFire, Blocks.f_50084_.m_49966_(), 3);
        Zombie zombie = zombieAt(-6.5D, 64.0D, 8.5D);
        zombie.m_7311_(100);
        // Everything happens within the cast: both fires are cleared and the target ends with
        // m_20094_ 0, m_146888_ 5 and MobEffects.f_19597_.
        assertTrue(cast(player, "poison_breath"));
        assertTrue(level.m_8055_(fire).m_60795_());
        assertTrue(level.m_8055_(soulFire).m_60795_());
        assertEquals(0, zombie.m_20094_());
        assertEquals(5, zombie.m_146888_());
        assertNotNull(zombie.m_21124_(MobEffects.f_19597_));
        discard(player, zombie);
    }

    private static String lastMessage(ServerPlayer player) {
        // With no messages the get call throws.
        return player.messages.get(player.messages.size() - 1).getString();
    }

    @Test
    void portusBindsOneDroppedItemAndThePortkeyBringsItsHolderBackOnceInTenSeconds() {
        ServerPlayer player = playerAt(12.5D, -4.5D, 90.0F);
        assertFalse(cast(player, "portal"), "no dropped item in sight");
        ItemEntity drop = dropAt(8.5D, -4.5D, new ItemStack(Items.f_42518_, 3));
        assertTrue(cast(player, "portal"));
        // Binding takes one of the 3 items, leaving 2, and drops it as a separate Portkey entity
        // within a block of the stack.
        assertEquals(2, drop.m_32055_().m_41613_());
        ItemStack portkey = level.m_6443_(ItemEntity.class, drop.m_20191_().m_82400_(1.0D), item -> PortkeyEvents.isPortkey(item.m_32055_()))
                .get(0).m_32055_();
        assertEquals(1, portkey.m_41613_());
        // The tooltip floors the caster's 12.5, 64, -4.5 to the block 12, 64, -5.
        assertTrue(portkey.m_41651_(player, null).stream().map(Component::getString).toList().contains("Destination: 12, 64, -5"));

        player.m_8999_(server.m_129880_(Level.f_46429_), 40.5D, 90.0D, 40.5D, 0.0F, 0.0F);
        player.m_21008_(InteractionHand.MAIN_HAND, portkey);
        player.useItem(InteractionHand.MAIN_HAND);
        assertSame(level, player.m_9236_());
        // The holder returns from the other level to this one at the exact cast position, halves
        // kept, not at the floored tooltip block.
        assertEquals(new Vec3(12.5D, 64.0D, -4.5D), player.m_20182_());

        player.m_6034_(10.5D, 64.0D, -6.5D);
        // A second use with no ticks between is refused with the 10-second recharge message, and
        // the holder stays at x 10.5.
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("The Portkey is still recharging (10s).", lastMessage(player));
        assertEquals(10.5D, player.m_20185_());
        level.m_6443_(ItemEntity.class, drop.m_20191_().m_82400_(1.0D), item -> true).forEach(Entity::m_146870_);
        discard(player);
    }

    @Test
    void aPortkeyToAMissingLevelLeavesItsHolderInPlace() {
        ServerPlayer player = playerAt(12.5D, -8.5D, 90.0F);
        ItemStack portkey = PortkeyEvents.makePortkey(new ItemStack(Items.f_42518_), player);
        // The dimension entry of the dorvanex_portkey tag is overwritten with a level id the
        // server does not have.
        portkey.m_41737_("dorvanex_portkey").m_128359_("dimension", "dorvanex:nowhere");
        player.m_6034_(10.5D, 64.0D, -8.5D);
        player.m_21008_(InteractionHand.MAIN_HAND, portkey);
        player.useItem(InteractionHand.MAIN_HAND);
        assertEquals("This Portkey cannot reach its destination.", lastMessage(player));
        assertEquals(10.5D, player.m_20185_());
        discard(player);
    }

    @Test
    void accioPullsADroppedItemOrAMobInSightTowardTheCaster() {
        ServerPlayer player = playerAt(12.5D, 4.5D, 90.0F);
        assertFalse(cast(player, "telekinesis"), "nothing in sight");
        ItemEntity drop = dropAt(6.5D, 4.5D, new ItemStack(Items.f_42518_));
        assertTrue(cast(player, "telekinesis"));
        // The drop 6 blocks ahead is pulled back toward the caster, faster than 0.8 along +x,
        // within the cast.
        assertTrue(drop.m_20184_().f_82479_ > 0.8D);

        ServerPlayer other = playerAt(12.5D, 6.5D, 90.0F);
        Zombie zombie = zombieAt(6.5D, 64.0D, 6.5D);
        assertTrue(cast(other, "telekinesis"));
        assertTrue(zombie.m_20184_().f_82479_ > 0.8D && zombie.m_20184_().f_82480_ > 0.0D);
        discard(player, other, drop, zombie);
    }

    @Test
    void flipendoHurtsTheFirstEntityOnTheRayAndThrowsItBackAndUp() {
        ServerPlayer player = playerAt(12.5D, 10.5D, 90.0F);
        Zombie first = zombieAt(9.5D, 64.0D, 10.5D);
        Zombie behind = zombieAt(7.5D, 64.0D, 10.5D);
        assertTrue(cast(player, "throw"));
        // The expected damage is 2 plus 1.25 times the spell's own power for this caster at level
        // 1, compared exactly with the health lost; the zombie 2 blocks further back stays whole.
        float damage = 2.0F + SpellRegistry.getSpell(new ResourceLocation("irons_spellbooks", "throw")).getSpellPower(1, player) * 1.25F;
        assertEquals(first.m_21233_() - damage, first.m_21223_());
        assertEquals(behind.m_21233_(), behind.m_21223_());
        assertTrue(first.m_20184_().f_82479_ < -1.0D && first.m_20184_().f_82480_ > 0.2D);
        discard(player, first, behind);
    }
}
