/*
 * Both constructors, for a new piece and for one loaded from a tag, end in
 * dorvanex$initializeIslandPiece, which sets the four unique fields that m_213694_ later reads.
 * The fields are filled only for a piece whose element name matches. Every later m_213694_ call on
 * a flagged piece fills only the part of the island inside that call's chunk box. All heights and
 * block choices come from a position hash, so placing the same chunk again gives the same columns.
 */
package com.dorvanex.protego.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Turns the pool piece whose element name contains dorvanex:azkaban/core into a ring island. Its box
 * is widened, and each chunk it covers gets stone columns after the normal placement.
 */
@Mixin(value = PoolElementStructurePiece.class, remap = false)
public abstract class AzkabanIslandMixin {
    @Unique
    private boolean dorvanex$isAzkabanCore;
    @Unique
    private int dorvanex$islandCenterX;
    @Unique
    private int dorvanex$islandCenterZ;
    @Unique
    private int dorvanex$islandBaseY;

    @Inject(
            method = "<init>(Lnet/minecraft/world/level/levelgen/structure/templatesystem/StructureTemplateManager;Lnet/minecraft/world/level/levelgen/structure/pools/StructurePoolElement;Lnet/minecraft/core/BlockPos;ILnet/minecraft/world/level/block/Rotation;Lnet/minecraft/world/level/levelgen/structure/BoundingBox;)V",
            at = @At("TAIL"),
            remap = false
    )
    private void dorvanex$expandNewAzkabanCore(StructureTemplateManager manager, StructurePoolElement element, BlockPos position,
                                             int groundLevelDelta, Rotation rotation, BoundingBox suppliedBox,
                                             CallbackInfo ci) {
        dorvanex$initializeIslandPiece();
    }

    @Inject(
            method = "<init>(Lnet/minecraft/world/level/levelgen/structure/pieces/StructurePieceSerializationContext;Lnet/minecraft/nbt/CompoundTag;)V",
            at = @At("TAIL"),
            remap = false
    )
    private void dorvanex$expandLoadedAzkabanCore(StructurePieceSerializationContext context, CompoundTag tag,
                                                CallbackInfo ci) {
        dorvanex$initializeIslandPiece();
    }

    @Unique
    private void dorvanex$initializeIslandPiece() {
        PoolElementStructurePiece self = (PoolElementStructurePiece) (Object) this;
        // String.valueOf turns a null element into text, so the contains check fails instead of
        // throwing.
        String elementName = String.valueOf(self.m_209918_());
        if (!elementName.contains("dorvanex:azkaban/core")) {
            return;
        }

        dorvanex$isAzkabanCore = true;
        // m_162386_ gets a box of center ±122 in X and Z with the piece's own Y range, two blocks
        // wider than the ±120 the generator clamps to; for a center at X 1000 that is 878 to 1122.
        BoundingBox box = self.m_73547_();
        BlockPos center = box.m_162394_();
        dorvanex$islandCenterX = center.m_123341_();
        dorvanex$islandCenterZ = center.m_123343_();
        dorvanex$islandBaseY = box.m_162396_();
        box.m_162386_(new BoundingBox(dorvanex$islandCenterX - 122, box.m_162396_(), dorvanex$islandCenterZ - 122,
                dorvanex$islandCenterX + 122, box.m_162400_(), dorvanex$islandCenterZ + 122));
    }

    @Inject(
            method = "m_213694_",
            at = @At("TAIL"),
            remap = false
    )
    private void dorvanex$generateIslandChunk(WorldGenLevel level, StructureManager structureManager,
                                            ChunkGenerator chunkGenerator, RandomSource random,
                                            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot,
                                            CallbackInfo ci) {
        if (!dorvanex$isAzkabanCore) {
            return;
        }
        // The jigsaw moves the root piece onto the surface after building it, so the base is read from the box as it
        // stands now.
        dorvanex$islandBaseY = ((PoolElementStructurePiece) (Object) this).m_73547_().m_162396_();

        // Clamping to both the chunk box and center ±120 limits each call to this chunk's slice. A
        // chunk wholly outside the island gives min greater than max, so the loops do nothing.
        int minX = Math.max(chunkBox.m_162395_(), dorvanex$islandCenterX - 120);
        int maxX = Math.min(chunkBox.m_162399_(), dorvanex$islandCenterX + 120);
        int minZ = Math.max(chunkBox.m_162398_(), dorvanex$islandCenterZ - 120);
        int maxZ = Math.min(chunkBox.m_162401_(), dorvanex$islandCenterZ + 120);

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double dx = x - dorvanex$islandCenterX;
                double dz = z - dorvanex$islandCenterZ;
                double r = Math.sqrt(dx * dx + dz * dz);

                // Leave the center of the island open.
                if (r < 43.0D) {
                    continue;
                }

                // atan2 gives theta in -π..π, and every sine below uses a whole multiple of it, so
                // the coast meets itself with no seam where theta wraps.
                double theta = Math.atan2(dz, dx);

                // Keep the island footprint large while preserving irregular coastlines.
                double edge = 111.0D
                        + 5.0D * Math.sin(3.0D * theta + 0.55D)
                        + 2.8D * Math.sin(7.0D * theta - 0.9D)
                        + 1.6D * Math.sin(11.0D * theta + 0.35D)
                        + (dorvanex$noise01(x, z, 91) - 0.5D) * 4.0D;
                // The sine terms reach ±9.4 and the noise ±2 around 111, giving 99.6 to 122.4
                // before the clamp to 104..117, which keeps the coast inside the ±120 clamp.
                edge = Math.max(104.0D, Math.min(117.0D, edge));

                if (r > edge) {
                    continue;
                }

                // Medium-height central plateau with low variation.
                double plateau = 84.0D
                        + 2.5D * Math.sin(5.0D * theta + 0.2D)
                        + 1.5D * Math.sin(2.0D * theta - 0.7D);

                int localSurface;
                if (r <= plateau) {
                    // Inside the plateau radius the ripple is at most ±3.25, so localSurface runs
                    // from 47 to 53.
                    localSurface = 50 + (int) Math.round(
                            1.25D * Math.sin(x * 0.20D)
                                    + 1.00D * Math.cos(z * 0.23D)
                                    + (dorvanex$noise01(x, z, 37) - 0.5D) * 2.0D
                    );
                } else {
                    // t runs from 0 at the plateau edge to 1 at the coast, and Math.max keeps the
                    // divisor at least 1. For r 100, plateau 84 and edge 111, t ≈ 0.593 and t^1.72
                    // ≈ 0.407, so cliff ≈ 29.7 before the wobble terms.
                    double t = (r - plateau) / Math.max(1.0D, edge - plateau);
                    double cliff = 50.0D * (1.0D - Math.pow(t, 1.72D));
                    cliff += 2.0D * Math.sin(theta * 4.0D + 0.25D) * (1.0D - t);
                    cliff += (dorvanex$noise01(x, z, 53) - 0.5D) * 2.0D * (1.0D - t);
                    // Both wobble terms shrink with 1 − t, so the cliff ends near 0 at the coast,
                    // and Math.max stops a negative height.
                    localSurface = Math.max(0, (int) Math.round(cliff));
                }

                int surfaceY = dorvanex$islandBaseY + localSurface;
                // Each column starts 10 below the base, or at m_141937_ if that is higher, and
                // runs up to surfaceY inclusive.
                int bottomY = Math.max(level.m_141937_(), dorvanex$islandBaseY - 10);
                for (int y = bottomY; y <= surfaceY; y++) {
                    BlockState state = dorvanex$islandStone(x, y, z, surfaceY, localSurface);
                    pos.m_122178_(x, y, z);
                    level.m_7731_(pos, state, 2);
                }
            }
        }
    }

    @Unique
    private static BlockState dorvanex$islandStone(int x, int y, int z, int surfaceY, int localSurface) {
        // Depth 0 is the column's top block. floorMod keeps roll in 0..99 even for negative
        // hashes, and each threshold below is cumulative: on a high top, 0–29 gives f_50546_,
        // 30–44 f_50440_, 45–52 f_152544_, 53–60 f_50079_, and 61–99 falls through to the general
        // top list.
        int depth = surfaceY - y;
        long h = dorvanex$hash(x, y, z, 17);
        int roll = (int) Math.floorMod(h, 100L);

        if (depth == 0) {
            if (localSurface >= 43) {
                if (roll < 30) {
                    return Blocks.f_50546_.m_49966_();
                }
                if (roll < 45) {
                    return Blocks.f_50440_.m_49966_();
                }
                if (roll < 53) {
                    return Blocks.f_152544_.m_49966_();
                }
                if (roll < 61) {
                    return Blocks.f_50079_.m_49966_();
                }
            }

            if (roll < 14) {
                return Blocks.f_49994_.m_49966_();
            }
            if (roll < 22) {
                return Blocks.f_50079_.m_49966_();
            }
            if (roll < 58) {
                return Blocks.f_50069_.m_49966_();
            }
            if (roll < 79) {
                return Blocks.f_152496_.m_49966_();
            }
            return Blocks.f_50334_.m_49966_();
        }

        // Below the top, only columns with localSurface of at least 43 get f_50546_ in their first
        // two layers, at 28%.
        if (localSurface >= 43 && depth <= 2 && roll < 28) {
            return Blocks.f_50546_.m_49966_();
        }

        // The y < 20 test uses absolute height, not height above the base, so this mix applies
        // only where the island reaches that low.
        if (y < 20) {
            return roll < 72 ? Blocks.f_152550_.m_49966_()
                    : roll < 90 ? Blocks.f_152496_.m_49966_()
                    : Blocks.f_50334_.m_49966_();
        }

        if (roll < 48) {
            return Blocks.f_50069_.m_49966_();
        }
        if (roll < 67) {
            return Blocks.f_152550_.m_49966_();
        }
        if (roll < 86) {
            return Blocks.f_152496_.m_49966_();
        }
        return Blocks.f_50334_.m_49966_();
    }

    @Unique
    private static double dorvanex$noise01(int x, int z, int salt) {
        // Only the low 16 bits are kept and scaled to 0..1. With y fixed at 0 the value depends on
        // x, z and salt alone, so the salts 91, 37 and 53 give separate fields for coast, plateau
        // and cliff.
        long h = dorvanex$hash(x, 0, z, salt);
        return (h & 0xFFFFL) / 65535.0D;
    }

    @Unique
    private static long dorvanex$hash(int x, int y, int z, int salt) {
        // Each int is multiplied by a long literal, so the products are computed in long before
        // being xored. Shifts and a multiply then mix the bits, and equal inputs always give equal
        // output.
        long n = x * 73428767L ^ y * 912931L ^ z * 4382891L ^ salt * 19999999L;
        n ^= (n >>> 13);
        n *= 1274126177L;
        n ^= (n >>> 16);
        return n;
    }

}
