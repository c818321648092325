/*
 * Server-side block entity that waits a few ticks and then turns its position into Aragog's den.
 * The block ticker calls serverTick, which counts calls in warmupTicks. On the fifth call it runs
 * activate, which replaces the core block and spawns one Aragog plus a brood spider at each of
 * twelve fixed offsets. Spawning depends on DORVANEXEntities.ARAGOG and AragogDenBootstrap.BROOD
 * being set.
 */
package com.dorvanex.protego.aragogden;

import com.dorvanex.protego.entity.AragogEntity;
import com.dorvanex.protego.registry.DORVANEXEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AragogDenCoreBlockEntity extends BlockEntity {
    /**
     * Counts ticks since this block entity was created.
     */
    private int warmupTicks;
    /**
     * Twelve offsets, all one block above the core, lying between about 5.1 and 9.1 blocks from it
     * horizontally. For example, (-5, 1, -1) is sqrt(26) ≈ 5.1 and (9, 1, -1) is sqrt(82) ≈ 9.1.
     */
    private static final List<BlockPos> BROOD_OFFSETS = List.of(
            new BlockPos(-8, 1, -4),
            new BlockPos(-6, 1, 5),
            new BlockPos(-3, 1, -8),
            new BlockPos(-2, 1, 7),
            new BlockPos(2, 1, -7),
            new BlockPos(3, 1, 8),
            new BlockPos(6, 1, -5),
            new BlockPos(7, 1, 4),
            new BlockPos(-9, 1, 1),
            new BlockPos(9, 1, -1),
            new BlockPos(-5, 1, -1),
            new BlockPos(5, 1, 2)
    );

    public AragogDenCoreBlockEntity(BlockPos pos, BlockState state) {
        super(AragogDenBootstrap.DEN_CORE_BE, pos, state);
    }

    public static void serverTick(Level rawLevel, BlockPos pos, BlockState state, AragogDenCoreBlockEntity self) {
        if (!(rawLevel instanceof ServerLevel level)) {
            return;
        }
        // The counter is incremented before the test, so calls one to four return early and the
        // fifth call activates.
        if (++self.warmupTicks < 5) {
            return;
        }
        activate(level, pos, level.m_213780_());
    }

    // Replaces the core block, then spawns Aragog and the brood around it.
    private static void activate(ServerLevel level, BlockPos pos, RandomSource random) {
        // Replacing the core block removes this block entity with it, so activate does not keep
        // running on later ticks.
        level.m_46597_(pos, Blocks.f_152544_.m_49966_());

        EntityType<?> type = DORVANEXEntities.ARAGOG.get();
        if (type != null) {
            // The cast requires the registered type to create an AragogEntity; any other entity
            // class would throw a ClassCastException here.
            AragogEntity aragog = (AragogEntity) type.m_20615_(level);
            if (aragog != null) {
                // Aragog is centred on the block and one block above it, with a random yaw of up
                // to 360 degrees. For a core at (100, 64, 200) it stands at (100.5, 65.0, 200.5).
                aragog.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + 1.0D, pos.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
                aragog.m_21530_();
                aragog.m_21446_(pos, 18);
                level.m_7967_(aragog);
            }
        }

        if (AragogDenBootstrap.BROOD != null) {
            for (BlockPos offset : BROOD_OFFSETS) {
                AragogBroodEntity spider = AragogDenBootstrap.BROOD.m_20615_(level);
                if (spider == null) {
                    continue;
                }
                // For a core at (100, 64, 200), the offset (-8, 1, -4) gives (92, 65, 196), and
                // the spider is placed at (92.5, 65, 196.5).
                BlockPos spawnPos = pos.m_121955_(offset);
                spider.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5D, random.m_188501_() * 360.0F, 0.0F);
                spider.m_21530_();
                // A spider that fails this check is discarded without retrying at another spot, so
                // fewer than twelve may appear.
                if (level.m_45786_(spider)) {
                    level.m_7967_(spider);
                }
            }
        }
    }
}
