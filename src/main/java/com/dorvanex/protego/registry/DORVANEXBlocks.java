/*
 * Sets up a deferred block register in the "dorvanex" namespace. No blocks are added to it here,
 * and register(modBus) attaches it to the mod event bus.
 */
package com.dorvanex.protego.registry;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class DORVANEXBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "dorvanex");

    private DORVANEXBlocks() {
    }

    /**
     * Call this once while the mod is being set up, with the mod event bus.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
