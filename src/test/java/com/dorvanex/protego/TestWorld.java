package com.dorvanex.protego;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.loading.StandInHost;

// The creature tests share the host's one world: each keeps to its own floor, far from the others.
final class TestWorld {
    static final MinecraftServer SERVER = StandInHost.server();
    static final ServerLevel LEVEL = SERVER.m_129783_();

    private TestWorld() {
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tick();
        }
    }

    static ServerPlayer playerAt(double x, double z) {
        ServerPlayer player = SERVER.placeNewPlayer();
        player.m_6034_(x, 64.0D, z);
        return player;
    }

    // A square of the block at y 63 around (centreX, 0).
    static void floor(int centreX, int radius, Block block) {
        for (int x = centreX - radius; x <= centreX + radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                LEVEL.m_7731_(new BlockPos(x, 63, z), block.m_49966_(), 3);
            }
        }
    }
}
