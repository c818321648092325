/*
 * Tests four of the mod's creatures, the thestral, phoenix, unicorn and plimpy, by natural
 * spawning, by how the client draws them and by the mod's creative tab. The spawning test puts
 * crowds of hovering players at five prepared spots in the overworld and the nether and ticks in
 * 100-tick rounds. Each round it records which of the four types appear near each spot and removes
 * every new mob, until each spot has seen what it expects or 120 rounds pass. The drawing test
 * reads each entity's buffers from the client's frame and compares vertex heights and movement.
 */
package com.dorvanex.protego;

import static com.dorvanex.protego.TestWorld.floor;
import static com.dorvanex.protego.TestWorld.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvanex.protego.phoenix.PhoenixBootstrap;
import com.dorvanex.protego.phoenix.PhoenixRenderer;
import com.dorvanex.protego.plimpy.PlimpyBootstrap;
import com.dorvanex.protego.thestral.ThestralBootstrap;
import com.dorvanex.protego.thestral.ThestralClientState;
import com.dorvanex.protego.thestral.ThestralEntity;
import com.dorvanex.protego.unicorn.UnicornBootstrap;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.loading.StandInHost;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

// Spawning keeps to x -22000 to -23200, drawing to -23600.
class BestiaryTest {
    private final ServerLevel level = TestWorld.LEVEL;
    private final Minecraft client = Minecraft.m_91087_();

    private static ServerPlayer hoveringAt(ServerLevel level, double x, double y) {
        // One new player in the given level at x, y and z 0.5; a Spot's crowd is how many of these
        // stand there.
        ServerPlayer player = StandInHost.server().placeNewPlayer();
        player.m_8999_(level, x, y, 0.5D, 0.0F, 0.0F);
        player.m_20242_(true);
        // Invulnerable, so a horntail or nundu that spawns among them kills none and every round keeps its rolls.
        player.m_150110_().f_35934_ = true;
        return player;
    }

    /**
     * A test location: its level, x and y (z is always 0.5), the crowd size, and which of the four
     * types it must see. For the last three spots the seen set must equal this exactly, so an
     * empty set means none of the four.
     */
    private record Spot(ServerLevel level, double x, double y, int crowd, Set<EntityType<?>> expected) {
    }

    @Test
    void eachCreatureSpawnsWhereItsBiomeModifierAndItsRulesLetIt() {
        ServerLevel nether = StandInHost.server().m_129880_(Level.f_46429_);
        // Ground for each spot: floors at x -22000 and -22800, a 33×33 layer at y 40 around
        // -22400, a 33×33 layer at y 63 around -22000 in the nether, and an 11×11 patch two deep
        // at y 61 to 62 around -23200.
        floor(-22000, 16, Blocks.f_50440_);
        floor(-22800, 16, Blocks.f_50069_);
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                level.m_7731_(new BlockPos(x - 22400, 40, z), Blocks.f_50440_.m_49966_(), 3);
                nether.m_7731_(new BlockPos(x - 22000, 63, z), Blocks.f_50069_.m_49966_(), 3);
                for (int y = 61; y <= 62 && Math.abs(x) <= 5 && Math.abs(z) <= 5; y++) {
                    level.m_7731_(new BlockPos(x - 23200, y, z), Blocks.f_49990_.m_49966_(), 3);
                }
            }
        }
        // Grass under the sky, grass below the sea, bare stone, a pond and the nether, with crowds big enough for every rare roll to come up.
        List<Spot> spots = List.of(new Spot(level, -22000.5D, 64.0D, 1, Set.of(ThestralBootstrap.THESTRAL)),
                new Spot(level, -22400.5D, 41.0D, 20, Set.of(PhoenixBootstrap.PHOENIX, UnicornBootstrap.UNICORN)), new Spot(level, -22800.5D, 64.0D, 1, Set.of()),
                new Spot(level, -23200.5D, 64.0D, 5, Set.of(PlimpyBootstrap.PLIMPY)), new Spot(nether, -22000.5D, 64.0D, 40, Set.of(PhoenixBootstrap.PHOENIX)));
        Set<EntityType<?>> kinds = Set.of(ThestralBootstrap.THESTRAL, PhoenixBootstrap.PHOENIX, UnicornBootstrap.UNICORN, PlimpyBootstrap.PLIMPY);
        List<ServerPlayer> players = new ArrayList<>();
        Map<Spot, Set<EntityType<?>>> seen = new HashMap<>();
        for (Spot spot : spots) {
            seen.put(spot, new HashSet<>());
            for (int i = 0; i < spot.crowd(); i++) {
                players.add(hoveringAt(spot.level(), spot.x(), spot.y()));
            }
        }
        // Every entity already in either level is noted, so only mobs that appear after the game
        // rule is switched on are counted.
        Set<Entity> before = new HashSet<>();
        List.of(level, nether).forEach(l -> l.m_8583_().forEach(before::add));
        // GameRules f_46134_ is on only for the spawning loop and switched back off right after
        // it, since the server is shared.
        TestWorld.SERVER.m_129900_().set(GameRules.f_46134_, true);
        // Ends early once every spot's seen set holds all its expected types; otherwise 120 rounds
        // of 100 ticks cap it at 12000 ticks.
        for (int round = 0; round < 120 && spots.stream().anyMatch(s -> !seen.get(s).containsAll(s.expected())); round++) {
            tick(100);
            for (ServerLevel in : List.of(level, nether)) {
                for (Entity mob : in.m_8583_()) {
                    if (mob instanceof Mob && !before.contains(mob)) {
                        // Only these four creatures count; the other creatures' own rules are tested beside them.
                        spots.stream().filter(s -> s.level() == in && Math.abs(mob.m_20185_() - s.x()) < 40.0D && kinds.contains(mob.m_6095_())).forEach(s -> seen.get(s).add(mob.m_6095_()));
                        // Every new mob is removed once looked at, counted or not, so the next
                        // round only finds fresh ones.
                        mob.m_146870_();
                    }
                }
            }
        }
        TestWorld.SERVER.m_129900_().set(GameRules.f_46134_, false);
        players.forEach(Entity::m_146870_);
        // All spots saw what they expected, and the deep spot saw no thestral despite its crowd of
        // 20. The last three spots saw nothing of the four beyond their sets.
        assertTrue(spots.stream().allMatch(s -> seen.get(s).containsAll(s.expected())));
        assertFalse(seen.get(spots.get(1)).contains(ThestralBootstrap.THESTRAL), "too far below the sea");
        assertEquals(spots.subList(2, 5).stream().map(Spot::expected).toList(), spots.subList(2, 5).stream().map(seen::get).toList(), "on stone, in water, in the nether");
    }

    private static List<BufferBuilder.Vertex> drawn(MultiBufferSource.BufferSource buffers, String texture) {
        // The first buffer whose texture path is textures/entity/<texture>.png, namespace ignored;
        // throws when no such buffer was drawn.
        BufferBuilder builder = buffers.buffers.entrySet().stream().filter(e -> e.getKey().texture().m_135815_().equals("textures/entity/" + texture + ".png"))
                .findFirst().orElseThrow().getValue();
        return builder.vertices;
    }

    private static double height(List<BufferBuilder.Vertex> vertices) {
        // Vertical extent: the highest vertex y minus the lowest.
        return vertices.stream().mapToDouble(BufferBuilder.Vertex::y).max().orElseThrow() - vertices.stream().mapToDouble(BufferBuilder.Vertex::y).min().orElseThrow();
    }

    private <T extends Entity> T spawn(EntityType<T> type, double x, double y) {
        T entity = type.m_20615_(level);
        entity.m_6034_(x, y, 0.5D);
        level.m_7967_(entity);
        return entity;
    }

    // How far the thestral's vertices move between two ticks of its age.
    private double flap(Entity thestral) {
        // Pairs vertices by index, so both draws must list the same vertices in the same order;
        // the counter f_19797_ is moved on by 2 between them.
        List<BufferBuilder.Vertex> first = drawn(client.renderFrame().get(thestral), "thestral");
        thestral.f_19797_ += 2;
        List<BufferBuilder.Vertex> second = drawn(client.renderFrame().get(thestral), "thestral");
        double most = 0.0D;
        for (int i = 0; i < first.size(); i++) {
            most = Math.max(most, Math.abs(first.get(i).y() - second.get(i).y()));
        }
        return most;
    }

    // The foal on the ground never takes off by itself.
    @Test
    void eachIsDrawnWithItsModelTexturesAndGlowThePhoenixLargeAndTheThestralBeatingItsWingsInFlight() {
        floor(-23600, 16, Blocks.f_50069_);
        ThestralClientState.setCanSee(true);
        Parrot phoenix = spawn(PhoenixBootstrap.PHOENIX, -23600.5D, 64.0D);
        Entity unicorn = spawn(UnicornBootstrap.UNICORN, -23604.5D, 64.0D);
        Entity plimpy = spawn(PlimpyBootstrap.PLIMPY, -23596.5D, 64.0D);
        // The grounded thestral gets m_146762_(-24000) and stays on the floor; the flying one
        // starts at y 90 with m_20242_ true.
        ThestralEntity grounded = spawn(ThestralBootstrap.THESTRAL, -23608.5D, 64.0D);
        grounded.m_146762_(-24000);
        Entity flying = spawn(ThestralBootstrap.THESTRAL, -23592.5D, 90.0D);
        flying.m_20242_(true);
        tick(2);
        Map<Entity, MultiBufferSource.BufferSource> frame = client.renderFrame();
        assertFalse(drawn(frame.get(plimpy), "plimpy").isEmpty());
        assertFalse(drawn(frame.get(unicorn), "unicorn").isEmpty());
        assertFalse(drawn(frame.get(unicorn), "unicorn_horn_glow").isEmpty());
        assertFalse(drawn(frame.get(phoenix), "phoenix_glow").isEmpty());
        BufferBuilder alone = new BufferBuilder();
        ((PhoenixRenderer) client.renderer(phoenix)).m_7200_().m_7695_(new PoseStack(), alone, 0, 0, 1.0F, 1.0F, 1.0F, 1.0F);
        assertEquals(2.15D, height(drawn(frame.get(phoenix), "phoenix")) / height(alone.vertices), 1.0E-4D);
        // In flight some vertex must move more than 0.2 over that step; on the ground none may
        // move 0.05 or more.
        assertTrue(flap(flying) > 0.2D && flap(grounded) < 0.05D, "wings beat in flight and rest on the ground");
        List.of(phoenix, unicorn, plimpy, grounded, flying).forEach(Entity::m_146870_);
    }

    @Test
    void theModsTabHoldsEachOfItsItemsInOrderUnderThePlimpyEye() {
        CreativeModeTab tab = ForgeRegistries.CREATIVE_MODE_TABS.getValue(new ResourceLocation("dorvanex", "dorvanex"));
        // The tab's icon must be the very PLIMPY_EYE item, and its title must be Dorvanex.
        assertSame(PlimpyBootstrap.PLIMPY_EYE, tab.m_40787_().m_41720_());
        assertEquals("Dorvanex", tab.m_40786_().getString());
        // Paths of the tab's items in tab order. Sorted, they must equal every registered item
        // path in the dorvanex namespace, so no item is missing, foreign or listed twice.
        List<String> held = tab.m_261235_().stream().map(stack -> ForgeRegistries.ITEMS.getKey(stack.m_41720_()).m_135815_()).toList();
        assertEquals(ForgeRegistries.ITEMS.getKeys().stream().filter(id -> id.m_135827_().equals("dorvanex")).map(ResourceLocation::m_135815_).sorted().toList(),
                held.stream().sorted().toList());
        List<String> order = List.of("azkaban_ritual_plinth", "phoenix_egg", "unicorn_tail_hair", "phoenix_feather", "thestral_heartstring", "plimpy_eye",
                "empty_monster_can", "monster_energy", "monster_ultra_white", "monster_mango_loco", "monster_pipeline_punch", "ezkidris_journal",
                "shining_trapezohedron", "music_disc_big_floppa", "aragog_brood_spawn_egg", "aragog_spawn_egg", "big_floppa_spawn_egg",
                "dementor_spawn_egg", "phoenix_spawn_egg", "plimpy_spawn_egg", "thestral_spawn_egg", "unicorn_spawn_egg");
        // Kept to the listed paths, the tab must show them in exactly this order; any other
        // dorvanex item may sit between them.
        assertEquals(order, held.stream().filter(order::contains).toList());
    }
}
