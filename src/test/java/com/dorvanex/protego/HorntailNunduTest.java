/*
 * Exercises the Hungarian Horntail and the Nundu in the shared test world. Helpers hatch a mob
 * from its spawn egg on a floor block and strip its AI through a save, edit and load round trip.
 * drawn() renders a mob through the client so the model's cubes can be compared by their vertices.
 * The tests cover targeting, fire and plague breath, flight, landing, saving, drops, body parts,
 * damage rules, a spell's aim, natural spawn rules, the biome-modifier data and the creative tabs.
 * Entities in the level when the test instance is built are recorded, and every other entity is
 * discarded after each test.
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.LEVEL;
import static com.dorvanex.protego.TestWorld.floor;
import static com.dorvanex.protego.TestWorld.playerAt;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.entity.InferiusEntity;
import com.dorvanex.protego.horntail.HorntailBootstrap;
import com.dorvanex.protego.horntail.HungarianHorntailEntity;
import com.dorvanex.protego.nundu.NunduBootstrap;
import com.dorvanex.protego.nundu.NunduEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;
import com.mojang.blaze3d.vertex.BufferBuilder;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.CastSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// The Horntail's floors lie around x 16000, the Nundu's around x 17000 and the natural spawning
// one at x 18000, far from the other tests.
class HorntailNunduTest {
    /**
     * Filled by the instance initializer, which JUnit runs for each test because it builds a fresh
     * instance per test method. The set is therefore the world's entities just before that test.
     */
    private final Set<Entity> before = new HashSet<>();

    {
        LEVEL.m_8583_().forEach(before::add);
    }

    @AfterEach
    void discardWhatTheTestLeft() {
        // Anything not in that snapshot was made by the test, so players and item drops are
        // discarded as well as the mobs.
        LEVEL.m_8583_().forEach(entity -> {
            if (!before.contains(entity)) {
                entity.m_146870_();
            }
        });
    }

    // The player hatches the mob from an egg on the floor block at (x, 63, 0).
    private static <T extends Mob> T hatch(ServerPlayer player, Item egg, Class<T> type, int x) {
        // The egg is used on the block at (x, 63, 0), and the mob is looked for in the column
        // above it up to y 65. get(0) throws if nothing hatched there.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(egg));
        player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(x, 63, 0));
        return LEVEL.m_6443_(type, new AABB(x, 63, 0, x + 1, 65, 1), Entity::m_6084_).get(0);
    }

    // Saved and loaded back with a change, as a world reload with edited data would do.
    private static CompoundTag reload(Mob mob, Consumer<CompoundTag> change) {
        // The edited tag is returned, so callers can read saved values such as the fire cooldown.
        CompoundTag tag = new CompoundTag();
        mob.m_7380_(tag);
        change.accept(tag);
        mob.m_7378_(tag);
        return tag;
    }

    // Without AI, as a reload with NoAI set makes it, then left a tick to settle on the floor.
    private static <T extends Mob> T withoutAi(T mob) {
        reload(mob, tag -> tag.m_128379_("NoAI", true));
        tick(1);
        return mob;
    }

    private static HungarianHorntailEntity hatch(ServerPlayer player, int x) {
        return hatch(player, HorntailBootstrap.HUNGARIAN_HORNTAIL_SPAWN_EGG, HungarianHorntailEntity.class, x);
    }

    private static NunduEntity hatchNundu(ServerPlayer player, int x) {
        return hatch(player, NunduBootstrap.NUNDU_SPAWN_EGG, NunduEntity.class, x);
    }

    private static List<BufferBuilder.Vertex> drawn(Mob mob) {
        // Builds the render type from the texture the mob's renderer gives, renders a frame and
        // returns the vertices recorded for the mob in that buffer. The callers read them as 24
        // per cube in model order.
        Minecraft client = Minecraft.m_91087_();
        RenderType type = RenderType.m_110458_(client.renderer(mob).m_5478_(mob));
        return client.renderFrame().get(mob).buffers.get(type).vertices;
    }

    @Test
    void fromItsEggItTargetsTheNearestPlayerAndBreathesFireOnHimButNotBehindItself() {
        floor(16000, 20, Blocks.f_50069_);
        // The front player stands 12 blocks toward +x of the hatch spot and the other 16 blocks
        // toward -x.
        ServerPlayer front = playerAt(16012.5D, 0.5D);
        ServerPlayer behind = playerAt(15984.5D, 0.5D);
        HungarianHorntailEntity horntail = hatch(front, 16000);
        // Setting the fire cooldown to 0 through a reload lets the breath start at once, not after
        // the 80 a fresh Horntail saves.
        reload(horntail, tag -> tag.m_128405_("HorntailFireCooldown", 0));
        // Ticks until the front player first loses health, for up to 200 ticks.
        for (int i = 0; i < 200 && front.m_21223_() == front.m_21233_(); i++) {
            tick(1);
        }
        assertSame(front, horntail.m_5448_());
        assertTrue(horntail.isBreathingFire());
        // He ends at 13 of 20 with m_20094_ above zero. The player behind keeps 20 and a zero
        // m_20094_.
        assertEquals(13.0F, front.m_21223_());
        assertTrue(front.m_20094_() > 0);
        assertEquals(20.0F, behind.m_21223_());
        assertEquals(0, behind.m_20094_());
    }

    // Struck by the player, it takes him for its target at once.
    @Test
    void itFliesTowardAFarTarget() {
        floor(16100, 45, Blocks.f_50069_);
        ServerPlayer far = playerAt(16140.5D, 0.5D);
        HungarianHorntailEntity horntail = hatch(far, 16100);
        // The player is 40 blocks off along x and the Horntail is turned to yaw 90 first. After
        // his blow and 75 ticks it must be flying above y 66 and more than 3 blocks nearer than
        // just after the blow.
        horntail.m_146922_(90.0F);
        tick(1);
        far.m_5706_(horntail);
        double distance = Math.sqrt(horntail.m_20280_(far));
        tick(75);
        assertSame(far, horntail.m_5448_());
        assertTrue(horntail.isFlyingDragon() && horntail.m_20186_() > 66.0D);
        assertTrue(Math.sqrt(horntail.m_20280_(far)) < distance - 3.0D);
    }

    // He stands 5 below it and 8 ahead, facing +z: it turns for one flank of his, 5 blocks along x, and keeps to it until
    // it comes down to bite him. The bite kills him, and with no target a roll may send it off on an idle flight.
    @Test
    void overATargetBelowItKeepsToOneFlank() {
        floor(16800, 12, Blocks.f_50069_);
        ServerPlayer below = playerAt(16800.5D, 0.5D);
        HungarianHorntailEntity horntail = hatch(below, 16806);
        // Hatched at 16806 and moved to (16800.5, 69, -7.5), it is 5 above the player and 8 from
        // him in z.
        horntail.m_7678_(16800.5D, 69.0D, -7.5D, 0.0F, 0.0F);
        horntail.setFlyingDragon(true);
        tick(1);
        below.m_5706_(horntail);
        float yaw = horntail.m_146908_();
        List<Float> turns = new ArrayList<>();
        // Records each tick's yaw change passed through Mth.m_14177_, for 12 ticks or until the
        // player dies.
        for (int i = 0; i < 12 && below.m_6084_(); i++) {
            tick(1);
            turns.add(Mth.m_14177_(horntail.m_146908_() - yaw));
            yaw = horntail.m_146908_();
        }
        // It must turn more than 20 degrees in all, yet never both ways by more than 1 degree, so
        // it keeps to one flank and does not swing from side to side.
        assertTrue(turns.stream().mapToDouble(Math::abs).sum() > 20.0D, "turns " + turns);
        assertFalse(turns.stream().anyMatch(turn -> turn > 1.0F) && turns.stream().anyMatch(turn -> turn < -1.0F), "turns " + turns);
    }

    @Test
    void closeByItLandsAndBites() {
        floor(16200, 20, Blocks.f_50069_);
        // He outlives the bite, so it keeps him as its target and stays down.
        ServerPlayer near = playerAt(16200.5D, 0.5D);
        near.m_21051_(Attributes.f_22276_).m_22100_(100.0D);
        near.m_21153_(100.0F);
        HungarianHorntailEntity diver = hatch(near, 16205);
        // Put 8 above the floor at y 72 and 5 blocks along x, flying, then struck so it takes him
        // as its target.
        diver.m_6034_(16205.5D, 72.0D, 0.5D);
        diver.setFlyingDragon(true);
        tick(1);
        near.m_5706_(diver);
        // Waits up to 300 ticks for it to be on the ground, no longer flying, with him hurt.
        for (int i = 0; i < 300 && !(diver.m_20096_() && !diver.isFlyingDragon() && near.m_21223_() < 100.0F); i++) {
            tick(1);
        }
        assertTrue(near.m_21223_() <= 76.0F, "bitten for 24");
        assertTrue(diver.m_20096_() && !diver.isFlyingDragon());
    }

    // Without AI, only the landing hook steers it.
    @Test
    void toldToStopFlyingInMidAirItGlidesDownAndLandsInsteadOfDropping() {
        floor(16300, 60, Blocks.f_50069_);
        HungarianHorntailEntity horntail = withoutAi(hatch(playerAt(16290.5D, 0.5D), 16300));
        // Starts flying at y 80, 16 above the floor level 64 the final assertion expects.
        horntail.m_7678_(16300.5D, 80.0D, -40.5D, 0.0F, 0.0F);
        horntail.setFlyingDragon(true);
        tick(1);
        // Told to fly again before it lands, it calls the glide off and holds its height.
        horntail.setFlyingDragon(false);
        horntail.setFlyingDragon(true);
        tick(80);
        assertTrue(horntail.isFlyingDragon() && horntail.m_20186_() > 75.0D, "still aloft at " + horntail.m_20186_());
        horntail.setFlyingDragon(false);
        // Right after the call it still reads as flying: the glide clears the flag only when it
        // lands.
        assertTrue(horntail.isFlyingDragon());
        int ticks = 0;
        // Each tick its vertical speed must stay above -0.31. The landing must take more than 60
        // ticks and end within 1.2 of y 64, with flying off and m_20068_ false.
        for (; ticks < 400 && horntail.isFlyingDragon(); ticks++) {
            tick(1);
            assertTrue(horntail.m_20184_().f_82480_ > -0.31D, "sinks no faster than a glide");
        }
        assertTrue(ticks > 60, "took " + ticks + " ticks");
        assertFalse(horntail.isFlyingDragon() || horntail.m_20068_());
        assertEquals(64.0D, horntail.m_20186_(), 1.2D);
    }

    @Test
    void itTakesNoFallOrLavaDamageDropsAHeartstringAndKeepsItsFlightAndCooldownOverASave() {
        floor(16500, 10, Blocks.f_50069_);
        HungarianHorntailEntity horntail = withoutAi(hatch(playerAt(16490.5D, 0.5D), 16500));
        // Dropped from y 90 without AI, it reaches y 64 on the ground within 100 ticks.
        horntail.m_6034_(16500.5D, 90.0D, 0.5D);
        for (int i = 0; i < 100 && horntail.m_20186_() > 64.0D; i++) {
            tick(1);
        }
        assertTrue(horntail.m_20096_() && horntail.m_20186_() == 64.0D);
        // Lava is set in its own block for 20 ticks. It is in the lava, yet health stays 340 and
        // m_20094_ stays 0.
        LEVEL.m_7731_(horntail.m_20183_(), Blocks.f_49991_.m_49966_(), 3);
        tick(20);
        assertTrue(horntail.m_20077_());
        assertEquals(340.0F, horntail.m_21223_());
        assertEquals(0, horntail.m_20094_());

        // After 5 ticks of flight the saved tag is loaded into a new Horntail. That one flies and
        // saves the same cooldown, which has moved off 80. A Horntail loaded from an empty tag
        // saves 80.
        horntail.m_6034_(16500.5D, 80.0D, 0.5D);
        horntail.setFlyingDragon(true);
        tick(5);
        CompoundTag saved = reload(horntail, tag -> { });
        HungarianHorntailEntity loaded = HorntailBootstrap.HUNGARIAN_HORNTAIL.m_20615_(LEVEL);
        loaded.m_7378_(saved);
        assertTrue(loaded.isFlyingDragon());
        assertEquals(saved.m_128451_("HorntailFireCooldown"), reload(loaded, tag -> { }).m_128451_("HorntailFireCooldown"));
        assertNotEquals(80, saved.m_128451_("HorntailFireCooldown"));
        HungarianHorntailEntity fresh = HorntailBootstrap.HUNGARIAN_HORNTAIL.m_20615_(LEVEL);
        fresh.m_7378_(new CompoundTag());
        assertEquals(80, reload(fresh, tag -> { }).m_128451_("HorntailFireCooldown"));

        // Killed by 10000 generic damage, it leaves only a Dragon Heartstring within 2 blocks of
        // its box.
        horntail.m_6469_(LEVEL.m_269111_().generic(), 10000.0F);
        List<ItemEntity> drops = LEVEL.m_6443_(ItemEntity.class, horntail.m_20191_().m_82400_(2.0D), Entity::m_6084_);
        assertEquals(List.of(HorntailBootstrap.DRAGON_HEARTSTRING), drops.stream().map(drop -> drop.m_32055_().m_41720_()).toList());
    }

    // Cubes 9 to 14 of the geometry file are the wings: they alone change when it takes off, the body (cube 5) stays.
    @Test
    void itsWingsSpreadWhenItFlies() {
        HungarianHorntailEntity horntail = hatch(playerAt(16700.5D, 0.5D), 16700);
        List<BufferBuilder.Vertex> landed = drawn(horntail);
        horntail.setFlyingDragon(true);
        List<BufferBuilder.Vertex> flying = drawn(horntail);
        // 360 vertices make 15 cubes of 24. Vertices 120 to 143 are cube 5, the body, which must
        // match in both poses.
        assertEquals(360, landed.size());
        assertEquals(landed.subList(120, 144), flying.subList(120, 144));
        for (int cube = 9; cube < 15; cube++) {
            assertNotEquals(landed.subList(24 * cube, 24 * cube + 24), flying.subList(24 * cube, 24 * cube + 24), "cube " + cube);
        }
    }

    private static Vec3 centre(List<BufferBuilder.Vertex> vertices, int cube) {
        // Averages a cube's 24 vertices on each axis. orElseThrow fires only on an empty slice,
        // which a 24-vertex subList never is.
        List<BufferBuilder.Vertex> corners = vertices.subList(24 * cube, 24 * cube + 24);
        return new Vec3(corners.stream().mapToDouble(BufferBuilder.Vertex::x).average().orElseThrow(),
                corners.stream().mapToDouble(BufferBuilder.Vertex::y).average().orElseThrow(),
                corners.stream().mapToDouble(BufferBuilder.Vertex::z).average().orElseThrow());
    }

    // Cubes 4 and 5 of the geometry file are the skull and the jaw, which turns about its hinge while it breathes.
    private static double jawGap(NunduEntity nundu) {
        // The distance between the centres of cubes 4 and 5. Turning the jaw moves cube 5's
        // centre, so the gap leaves its closed value.
        List<BufferBuilder.Vertex> vertices = drawn(nundu);
        return Math.sqrt(centre(vertices, 4).m_82557_(centre(vertices, 5)));
    }

    // Another Nundu, without AI from the start, stands in the breath just before the player; however the first strolls
    // before it finds him, he stays within its follow range.
    @Test
    void fromItsEggItHuntsAPlayerAndItsBreathPoisonsAndWeakensHimButNoNundu() {
        floor(17000, 40, Blocks.f_50069_);
        ServerPlayer player = playerAt(17025.5D, 0.5D);
        NunduEntity nundu = hatchNundu(player, 17000);
        // The second Nundu hatches at 17021, 4.5 blocks short of the player, and is held without
        // AI.
        NunduEntity other = withoutAi(hatchNundu(player, 17021));
        double closed = jawGap(nundu);
        // Ticks for up to 300 until the breath starts.
        for (int i = 0; i < 300 && !nundu.isBreathingPlague(); i++) {
            tick(1);
        }
        // Turned a whole turn round (the same heading), it eases toward him the short way: a step of at most 0.35 of a
        // half turn, not a third of a full spin.
        float yaw = nundu.m_146908_() + 360.0F;
        nundu.m_146922_(yaw);
        tick(1);
        // The 63 degree tolerance is 0.35 × 180. A third of a full spin would be 120.
        assertEquals(yaw, nundu.m_146908_(), 63.0F);
        // Ticks for up to 20 more, until the player has MobEffects.f_19614_.
        for (int i = 0; i < 20 && !player.m_21023_(MobEffects.f_19614_); i++) {
            tick(1);
        }
        assertSame(player, nundu.m_5448_());
        assertTrue(nundu.isBreathingPlague());
        assertTrue(Math.abs(jawGap(nundu) - closed) > 0.5D, "its jaw moves");
        // That effect has amplifier 1. He also has MobEffects.f_19613_ and has lost health.
        assertEquals(1, player.m_21124_(MobEffects.f_19614_).m_19564_());
        assertTrue(player.m_21023_(MobEffects.f_19613_) && player.m_21223_() < 20.0F);
        tick(10);
        // After ten more ticks a cloud overlaps the other Nundu's box. Still, neither Nundu
        // carries either effect, and the other keeps 280.
        assertFalse(LEVEL.m_6443_(AreaEffectCloud.class, other.m_20191_(), Entity::m_6084_).isEmpty(), "the other stands in a cloud");
        for (NunduEntity spared : List.of(nundu, other)) {
            assertFalse(spared.m_21023_(MobEffects.f_19614_) || spared.m_21023_(MobEffects.f_19613_));
        }
        assertEquals(280.0F, other.m_21223_());
    }

    @Test
    void itsPartsFollowItsBodyAndABlowOnOneHurtsItAndSendsTheStrikersInferiButNoCactusDoes() {
        floor(17200, 12, Blocks.f_50069_);
        ServerPlayer player = playerAt(17190.5D, 0.5D);
        ServerPlayer stranger = playerAt(17190.5D, 4.5D);
        NunduEntity nundu = withoutAi(hatchNundu(player, 17200));
        // Moved and turned to yaw 90, so its parts line up along x for the offsets below.
        nundu.m_7678_(17204.5D, 64.0D, 2.5D, 90.0F, 0.0F);
        tick(1);
        // Facing -x: the head 5.2 ahead and 2.55 up, the tail 8 behind and 1.25 up.
        Entity head = nundu.getParts()[0];
        Entity tail = nundu.getParts()[3];
        // Each offset is checked as a squared distance within 1e-9.
        assertEquals(0.0D, nundu.m_20182_().m_82520_(-5.2D, 2.55D, 0.0D).m_82557_(head.m_20182_()), 1.0E-9D);
        assertEquals(0.0D, nundu.m_20182_().m_82520_(8.0D, 1.25D, 0.0D).m_82557_(tail.m_20182_()), 1.0E-9D);
        // The head part is 5 wide and 4.8 tall.
        assertEquals(List.of(5.0F, 4.8F), List.of(head.m_20205_(), head.m_20206_()));

        List<InferiusEntity> inferi = new ArrayList<>();
        // Two Inferi stand at the same spot, one summoned by the striking player and one by the
        // stranger. Only the first must take the Nundu as its target.
        for (ServerPlayer summoner : List.of(player, stranger)) {
            InferiusEntity inferius = DORVANEXEntities.INFERIUS.get().m_20615_(LEVEL);
            inferius.m_6034_(17195.5D, 64.0D, -4.5D);
            inferius.setSummoner(summoner);
            LEVEL.m_7967_(inferius);
            inferi.add(inferius);
        }
        // The cactus source is built from the damage type registry. The Nundu refuses it and stays
        // at 280.
        DamageSource cactus = new DamageSource(LEVEL.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268469_));
        assertFalse(nundu.m_6469_(cactus, 10.0F));
        assertEquals(280.0F, nundu.m_21223_());
        // Striking the head part lowers the Nundu's own health, and m_21214_ on the player returns
        // the Nundu.
        player.m_5706_(head);
        assertTrue(nundu.m_21223_() < 280.0F);
        assertSame(nundu, player.m_21214_());
        assertSame(nundu, inferi.get(0).m_5448_());
        assertNull(inferi.get(1).m_5448_());
    }

    // The ray passes 0.5 over its back: clear of its box as a spell's ray inflates it, within the Nundu's own reach.
    @Test
    void confundoAimedJustOverItsBackStillDazesIt() {
        floor(17400, 4, Blocks.f_50069_);
        ServerPlayer caster = playerAt(17384.5D, 0.5D);
        NunduEntity nundu = withoutAi(hatchNundu(caster, 17400));
        nundu.m_7678_(17400.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        // The stone at (17384, 68, 0) gives the caster a block to stand on at y 69.
        LEVEL.m_7731_(new BlockPos(17384, 68, 0), Blocks.f_50069_.m_49966_(), 3);
        // Yaw -90 faces the Nundu 16 blocks along +x. The pitch of atan2(0.57, 16), about 2.04
        // degrees upward, raises the ray by 0.57 over those 16 blocks.
        caster.m_7678_(17384.5D, 69.0D, 0.5D, -90.0F, (float) -Math.toDegrees(Math.atan2(0.57D, 16.0D)));
        tick(1);
        // Cast as SpellRegistry.BLIGHT_SPELL at level 1 from the scroll source with an empty
        // stack, it must leave the Nundu with MobEffects.f_19604_.
        assertTrue(SpellRegistry.BLIGHT_SPELL.get().attemptInitiateCast(ItemStack.f_41583_, 1, LEVEL, caster, CastSource.SCROLL, true, "mainhand"));
        assertTrue(nundu.m_21023_(MobEffects.f_19604_));
    }

    private static boolean spawns(EntityType<?> type, BlockPos pos) {
        // Runs the natural placement check up to 20000 times with one random source and returns
        // true at the first pass. False means every try failed.
        RandomSource random = RandomSource.m_216327_();
        for (int i = 0; i < 20000; i++) {
            if (SpawnPlacements.m_217074_(type, LEVEL, MobSpawnType.NATURAL, pos, random)) {
                return true;
            }
        }
        return false;
    }

    private static List<Item> tab(String id) {
        // The items shown in the creative tab registered under id, read through m_261235_.
        return ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation(id)).m_261235_().stream().map(ItemStack::m_41720_).toList();
    }

    // Each rule is broken in turn at a spot where both may spawn; 20000 tries pass each one's rare roll many times over.
    @Test
    void bothSpawnNaturallyOnlyOnOpenSolidRoomyGroundWithNoneOfTheirKindNear() {
        floor(18000, 16, Blocks.f_50440_);
        // The spot is on the floor at y 64, and air is 6 blocks above it. Each type must spawn
        // naturally at the spot, never in the air, yet a spawn-egg check in the air passes.
        BlockPos spot = new BlockPos(18000, 64, 0);
        BlockPos air = new BlockPos(18000, 70, 0);
        for (EntityType<?> type : List.of(HorntailBootstrap.HUNGARIAN_HORNTAIL, NunduBootstrap.NUNDU)) {
            assertTrue(spawns(type, spot));
            assertFalse(spawns(type, air));
            assertTrue(SpawnPlacements.m_217074_(type, LEVEL, MobSpawnType.SPAWN_EGG, air, RandomSource.m_216327_()));
            // A block 20 above the spot, or one at (18005, 66, 3) beside it, stops spawning while
            // present. It is removed before the next check.
            for (BlockPos block : List.of(new BlockPos(18000, 84, 0), new BlockPos(18005, 66, 3))) {
                LEVEL.m_7731_(block, Blocks.f_50069_.m_49966_(), 3);
                assertFalse(spawns(type, spot));
                LEVEL.m_7471_(block, false);
            }
            // One of the same kind 90 blocks away along x also stops it, until that one is
            // discarded.
            Entity kin = type.m_20615_(LEVEL);
            kin.m_6034_(18090.5D, 64.0D, 0.5D);
            LEVEL.m_7967_(kin);
            assertFalse(spawns(type, spot));
            kin.m_146870_();
        }
        // Lava at the spot stops the Nundu, and the spot is cleared again afterwards.
        LEVEL.m_7731_(spot, Blocks.f_49991_.m_49966_(), 3);
        assertFalse(spawns(NunduBootstrap.NUNDU, spot));
        LEVEL.m_7471_(spot, false);

        Set<String> added = new HashSet<>();
        // Reads every forge biome_modifier JSON. Those whose biomes field is
        // #minecraft:is_overworld add their spawner type, and both mobs must be among them.
        RegistryAccess.eachJson("forge/biome_modifier", (id, json) -> {
            if (json.get("biomes").getAsString().equals("#minecraft:is_overworld")) {
                added.add(json.getAsJsonObject("spawners").get("type").getAsString());
            }
        });
        assertTrue(added.containsAll(List.of("dorvanex:hungarian_horntail", "dorvanex:nundu")));
        // Both spawn eggs must be in the spawn egg tab and the Heartstring in the ingredients tab.
        assertTrue(tab("spawn_eggs").containsAll(List.of(HorntailBootstrap.HUNGARIAN_HORNTAIL_SPAWN_EGG, NunduBootstrap.NUNDU_SPAWN_EGG)));
        assertTrue(tab("ingredients").contains(HorntailBootstrap.DRAGON_HEARTSTRING));
    }
}
