/*
 * Tests the Azkaban structure. It covers where its random-spread placement puts a start and the
 * shape of the ring island built around that start. It also checks that the island is rebuilt
 * block for block, what the locate command reports, and that the nether gets no start. cellStart
 * and azkaban read the structure and its placement back from the level's registries and generator
 * state. The generated world is checked against the same placement the generator uses, not against
 * fixed coordinates.
 */
package com.dorvanex.protego;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.LocateCommand;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureCheckResult;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraftforge.fml.loading.StandInHost;

import org.junit.jupiter.api.Test;

class AzkabanTest {
    /**
     * Typed exactly as a player would; a copy with a misspelled id is used for the failure case.
     */
    private static final String LOCATE = "/locate structure dorvanex:azkaban";
    private final MinecraftServer server = StandInHost.server();
    private final ServerLevel overworld = server.m_129783_();

    private static Holder<Structure> azkaban(ServerLevel level) {
        // Finds the structure by its id in the level's structure registry; orElseThrow fails the
        // test if it isn't registered there.
        return level.m_9598_().m_175515_(Registries.f_256944_)
                .m_203636_(ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("dorvanex", "azkaban"))).orElseThrow();
    }

    // The chunk that the Azkaban placement picks in the cell holding the given chunk.
    private static ChunkPos cellStart(ServerLevel level, int chunkX, int chunkZ) {
        ChunkGeneratorStructureState state = level.m_7726_().m_255415_();
        // Takes the first placement registered for the structure, which must be a
        // RandomSpreadStructurePlacement or the cast throws. It asks that placement for the start
        // chunk of the cell that holds chunkX, chunkZ.
        return ((RandomSpreadStructurePlacement) state.m_255260_(azkaban(level)).get(0)).m_227008_(state.m_254887_(), chunkX, chunkZ);
    }

    // The blocks of one row of columns, x0 to x1 at z, from y0 to y1.
    private List<BlockState> row(int x0, int x1, int z, int y0, int y1) {
        // x is the outer loop and y the inner, so two rows over the same span compare block by
        // block in the same order.
        List<BlockState> blocks = new ArrayList<>();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                blocks.add(overworld.m_8055_(new BlockPos(x, y, z)));
            }
        }
        return blocks;
    }

    private int top(int x, int z, int base) {
        // Scans from base+60 down to base-12 and returns the highest y whose block fails m_60795_.
        // Integer.MIN_VALUE means every block in that 73-block column passed it, which the ring
        // test reads as open.
        for (int y = base + 60; y >= base - 12; y--) {
            if (!overworld.m_8055_(new BlockPos(x, y, z)).m_60795_()) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    private static Component last(ServerPlayer player) {
        // Newest message sent to the player; throws if there is none.
        return player.messages.get(player.messages.size() - 1);
    }

    @Test
    void chunksAroundAStartGrowTheRingIslandTheSameEachTimeAndNoneFarAway() {
        ChunkPos start = cellStart(overworld, 400, 400);
        // The chunks from the core eastwards, past the coast.
        overworld.m_7726_().generate(start.f_45578_, start.f_45579_, start.f_45578_ + 8, start.f_45579_);
        // The first piece of the first start in the start chunk gives the box that supplies the
        // centre column cx, cz and the base every height below is measured from.
        BoundingBox core = overworld.m_215010_().startsAt(start).get(0).pieces().get(0).m_73547_();
        int cx = core.m_162394_().m_123341_();
        int cz = core.m_162394_().m_123343_();
        int base = core.m_162396_();
        Set<Block> stone = Set.of(Blocks.f_50069_, Blocks.f_152550_, Blocks.f_152496_, Blocks.f_50334_);
        // Walks east from the centre. Below r 43 (the ring's hole) and from r 118 on (past the
        // coast) the column must be open. From r 43 to 103 the top lies between base+47 and
        // base+53 up to r 80, and between base+1 and base+53 beyond that; for example, r 90 only
        // needs base+1. Radii 104 to 117 are not checked.
        for (int r = 0; r <= 130; r++) {
            int x = cx + r;
            int top = top(x, cz, base);
            if (r < 43 || r >= 118) {
                assertEquals(Integer.MIN_VALUE, top, "open at r=" + r);
            } else if (r <= 103) {
                assertTrue(top >= base + (r <= 80 ? 47 : 1) && top <= base + 53, "plateau or cliff at r=" + r + ": " + top);
                // Five below base must be one of the four listed blocks. The block at base-11 must
                // pass m_60795_ and the one at base-10 must fail it, which pins the island's
                // bottom at base-10.
                assertTrue(stone.stream().anyMatch(overworld.m_8055_(new BlockPos(x, base - 5, cz))::m_60713_), "stone at r=" + r);
                assertTrue(overworld.m_8055_(new BlockPos(x, base - 11, cz)).m_60795_() && !overworld.m_8055_(new BlockPos(x, base - 10, cz)).m_60795_());
            }
        }
        // At r 100 the top must already be below base+40.
        assertTrue(top(cx + 100, cz, base) < base + 40, "the cliff falls away towards the coast");

        // Snapshot of the built row; each of the two passes clears that span with m_7471_ and
        // regenerates it, and the result must equal the snapshot.
        List<BlockState> built = row(cx, cx + 130, cz, base - 12, base + 60);
        for (boolean reload : new boolean[] {false, true}) {
            for (int x = cx; x <= cx + 130; x++) {
                for (int y = base - 12; y <= base + 60; y++) {
                    overworld.m_7471_(new BlockPos(x, y, cz), false);
                }
            }
            if (reload) {
                // Only the second pass reloads the structure data first, so the starts found after
                // the reload must rebuild the same blocks.
                overworld.m_215010_().reload();
            }
            // The same chunks, one call each from the far end: the order makes no difference.
            for (int x = start.f_45578_ + 8; x >= start.f_45578_; x--) {
                overworld.m_7726_().generate(x, start.f_45579_, x, start.f_45579_);
            }
            assertTrue(built.equals(row(cx, cx + 130, cz, base - 12, base + 60)), reload ? "after a reload" : "built again");
        }

        // Twelve chunks north of the start is at least 177 blocks from any block of the start
        // chunk, well past r 118. The 16-block row across that chunk's middle, z = chunk × 16 + 8,
        // must be empty from base-12 to base+60.
        overworld.m_7726_().generate(start.f_45578_, start.f_45579_ - 12, start.f_45578_, start.f_45579_ - 12);
        int farZ = (start.f_45579_ - 12) * 16 + 8;
        assertTrue(row(start.f_45578_ * 16, start.f_45578_ * 16 + 15, farZ, base - 12, base + 60).stream().allMatch(BlockState::m_60795_));
    }

    @Test
    void locateReportsTheStartOfTheNearestCellAndAMistypedIdGetsTheGamesFailure() {
        ServerPlayer player = server.placeNewPlayer();
        // The reply's bracketed x and z, shifted right by 4, must give the chunk that cellStart
        // computes for the player's chunk, 9000 >> 4 = 562 and 20000 >> 4 = 1250.
        player.m_6034_(9000.5D, 64.0D, 20000.5D);
        CommandSourceStack source = new CommandSourceStack(player);
        LocateCommand.perform(source, LOCATE);
        String reply = last(player).getString();
        Matcher at = Pattern.compile("The nearest dorvanex:azkaban is at \\[(-?\\d+), ~, (-?\\d+)\\] \\(\\d+ blocks away\\)").matcher(reply);
        assertTrue(at.matches(), reply);
        ChunkPos found = new ChunkPos(Integer.parseInt(at.group(1)) >> 4, Integer.parseInt(at.group(2)) >> 4);
        assertEquals(cellStart(overworld, 9000 >> 4, 20000 >> 4), found);

        // Generating the reported chunk must give a real start there, and asking again must give
        // the identical reply.
        overworld.m_7726_().generate(found.f_45578_, found.f_45579_, found.f_45578_, found.f_45579_);
        assertEquals(StructureCheckResult.START_PRESENT, overworld.m_215010_().m_220473_(found, azkaban(overworld).m_203334_(), false));
        LocateCommand.perform(source, LOCATE);
        assertEquals(reply, last(player).getString());

        // A misspelled id makes the command return 0, and the last message is the game's own
        // invalid-structure translation key.
        assertEquals(0, LocateCommand.perform(source, "/locate structure dorvanex:azkabn"));
        assertEquals("commands.locate.structure.invalid", ((MutableComponent) last(player)).key());
        player.m_146870_();
    }

    @Test
    void theNetherStartsNoAzkabanSoLocateThereFindsNone() {
        ServerLevel nether = server.m_129880_(Level.f_46429_);
        // The nether has its own generator state; the cell start it computes for chunk 0, 0 must
        // get no start even after that chunk is generated.
        ChunkPos cell = cellStart(nether, 0, 0);
        nether.m_7726_().generate(cell.f_45578_, cell.f_45579_, cell.f_45578_, cell.f_45579_);
        assertEquals(StructureCheckResult.START_NOT_PRESENT, nether.m_215010_().m_220473_(cell, azkaban(nether).m_203334_(), false));

        ServerPlayer player = server.placeNewPlayer();
        player.m_8999_(nether, 0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        // Locate run by a player standing in the nether returns 0 with the not-found message.
        assertEquals(0, LocateCommand.perform(new CommandSourceStack(player), LOCATE));
        assertEquals("Could not find Azkaban within the locate search radius.", last(player).getString());
        player.m_146870_();
    }
}
