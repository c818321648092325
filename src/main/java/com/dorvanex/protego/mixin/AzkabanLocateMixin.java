/*
 * Intercepts the locate command for one structure id and replaces its search with a ring scan over
 * the structure's random-spread placement cells around the command source. For any other target,
 * the injection returns without setting a value and the original command runs. It does the same
 * when the structure or a random-spread placement is missing. Each visited cell yields one
 * candidate chunk, which must pass the placement check, then the structure manager's stored start
 * state, and finally a trial generation when that state is undecided. The first valid chunk is
 * reported through the command's own success helper; if none is found the command ends with an
 * error and result 0.
 */
package com.dorvanex.protego.mixin;

import com.mojang.datafixers.util.Pair;

import java.time.Duration;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.ResourceOrTagKeyArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.commands.LocateCommand;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureCheckResult;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LocateCommand.class)
public abstract class AzkabanLocateMixin {

    /**
     * Registry id looked up below; the guard at the top compares the target against the same id in
     * string form, so both must change together.
     */
    private static final ResourceLocation DORVANEX_AZKABAN = new ResourceLocation("dorvanex", "azkaban");

    @Inject(method = "m_214471_(Lnet/minecraft/commands/CommandSourceStack;Lnet/minecraft/commands/arguments/ResourceOrTagKeyArgument$Result;)I",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void dorvanex$locateAzkabanDeterministically(CommandSourceStack source,
                                                              ResourceOrTagKeyArgument.Result<Structure> target,
                                                              CallbackInfoReturnable<Integer> cir) {
        // Other targets return without touching cir, so the original locate logic handles them
        // unchanged.
        if (!"dorvanex:azkaban".equals(target.m_245390_())) {
            return;
        }

        ServerLevel level = source.m_81372_();
        Registry<Structure> registry = level.m_9598_().m_175515_(Registries.f_256944_);
        ResourceKey<Structure> key = ResourceKey.m_135785_(Registries.f_256944_, DORVANEX_AZKABAN);
        Optional<Holder.Reference<Structure>> holderOpt = registry.m_203636_(key);

        // A missing registry entry falls back to the original command instead of reporting
        // failure.
        if (holderOpt.isEmpty()) {
            return;
        }

        Holder<Structure> azkaban = holderOpt.get();
        ServerChunkCache chunkSource = level.m_7726_();
        ChunkGenerator generator = chunkSource.m_8481_();
        ChunkGeneratorStructureState structureState = chunkSource.m_255415_();
        StructureManager structureManager = level.m_215010_();

        RandomSpreadStructurePlacement placement = null;
        // Only the first random-spread placement is used, since the cell stepping below calls
        // methods of that type.
        for (StructurePlacement candidate : structureState.m_255260_(azkaban)) {
            if (candidate instanceof RandomSpreadStructurePlacement randomSpread) {
                placement = randomSpread;
                break;
            }
        }

        // No random-spread placement means this search cannot run, so the original command handles
        // it.
        if (placement == null) {
            return;
        }

        BlockPos origin = BlockPos.m_274446_(source.m_81371_());
        int originChunkX = SectionPos.m_123171_(origin.m_123341_());
        int originChunkZ = SectionPos.m_123171_(origin.m_123343_());
        // The same seed feeds both the candidate chunk choice and the generation context, so
        // repeated runs from one spot visit the same candidates in the same order.
        long seed = structureState.m_254887_();

        // Walk outward ring by ring over placement cells, visiting only the ring's border cells.
        for (int ring = 0; ring <= 100; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                boolean xEdge = dx == -ring || dx == ring;
                for (int dz = -ring; dz <= ring; dz++) {
                    // Inner cells were already covered by smaller rings, so only border cells
                    // pass: ring 0 is the origin cell alone, ring r has 8r cells, and rings 0 to
                    // 100 cover at most 1 + 8*(1+...+100) = 40401 cells.
                    if (!xEdge && dz != -ring && dz != ring) {
                        continue;
                    }

                    // Offsets are scaled by the placement's m_205003_ value so each step lands in
                    // the next placement cell; with a value of 32 and dx = -2 the search point is
                    // 64 chunks below the origin chunk's x.
                    int searchChunkX = originChunkX + placement.m_205003_() * dx;
                    int searchChunkZ = originChunkZ + placement.m_205003_() * dz;
                    // The placement turns the search chunk and seed into the one candidate chunk
                    // for that cell.
                    ChunkPos candidateChunk = placement.m_227008_(seed, searchChunkX, searchChunkZ);

                    if (!placement.m_255071_(structureState, candidateChunk.f_45578_, candidateChunk.f_45579_)) {
                        continue;
                    }

                    // A start known to be absent is skipped without any generation work.
                    StructureCheckResult presence = structureManager.m_220473_(candidateChunk, azkaban.m_203334_(), false);
                    if (presence == StructureCheckResult.START_NOT_PRESENT) {
                        continue;
                    }

                    // A recorded start is accepted directly; any other result runs a trial of the
                    // structure's generation for that chunk, with a biome predicate taken from its
                    // m_226559_ value, and accepts only if that yields a result.
                    boolean valid = presence == StructureCheckResult.START_PRESENT
                            || azkaban.m_203334_().m_262864_(new Structure.GenerationContext(
                            level.m_9598_(), generator, generator.m_62218_(), chunkSource.m_214994_(),
                            level.m_215082_(), seed, candidateChunk, level,
                            azkaban.m_203334_().m_226559_()::m_203333_)).isPresent();

                    if (valid) {
                        BlockPos locatePos = placement.m_227039_(candidateChunk);
                        Pair<BlockPos, Holder<Structure>> result = Pair.of(locatePos, azkaban);
                        // The command's own success helper builds the message from the found
                        // position and zero elapsed time, and its return value becomes the
                        // command's result.
                        cir.setReturnValue(LocateCommand.m_262810_(source, target, origin, result,
                                "commands.locate.structure.success", false, Duration.ZERO));
                        return;
                    }
                }
            }
        }

        // Reached only after all 101 rings fail; setting 0 still cancels the original search, so
        // it does not run a second time.
        source.m_81352_(Component.m_237113_("Could not find Azkaban within the locate search radius."));
        cir.setReturnValue(0);
    }
}
