/*
 * Wires up the mod when the mod loader constructs it: block, entity, sound, item and boss
 * registries are attached to the mod event bus, then the spell, shield, portkey, summon-command
 * and boss handler classes are subscribed to the global Forge event bus.
 */
package com.dorvanex.protego;

import com.dorvanex.protego.boss.BossBootstrap;
import com.dorvanex.protego.event.DORVANEXSpellEvents;
import com.dorvanex.protego.event.ImperioManager;
import com.dorvanex.protego.event.LevicorpusManager;
import com.dorvanex.protego.event.PortkeyEvents;
import com.dorvanex.protego.event.ProtegoEvents;
import com.dorvanex.protego.event.SectumsempraManager;
import com.dorvanex.protego.event.SummonCommandEvents;
import com.dorvanex.protego.registry.DORVANEXBlocks;
import com.dorvanex.protego.registry.DORVANEXEntities;
import com.dorvanex.protego.registry.DORVANEXItems;
import com.dorvanex.protego.registry.DORVANEXSounds;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(DORVANEX.MODID)
public class DORVANEX {
    public static final String MODID = "dorvanex";

    public DORVANEX() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each registry attaches itself to the mod bus, which carries loading-time registration
        // events and is separate from the game-time Forge bus used below.
        DORVANEXBlocks.register(modBus);
        DORVANEXEntities.register(modBus);
        DORVANEXSounds.register(modBus);
        DORVANEXItems.register(modBus);
        BossBootstrap.register(modBus);

        // Registering Class objects subscribes their static annotated handlers; BossBootstrap sits
        // on both buses, through its register call above and its class here.
        MinecraftForge.EVENT_BUS.register(ProtegoEvents.class);
        MinecraftForge.EVENT_BUS.register(DORVANEXSpellEvents.class);
        MinecraftForge.EVENT_BUS.register(SectumsempraManager.class);
        MinecraftForge.EVENT_BUS.register(ImperioManager.class);
        MinecraftForge.EVENT_BUS.register(LevicorpusManager.class);
        MinecraftForge.EVENT_BUS.register(PortkeyEvents.class);
        MinecraftForge.EVENT_BUS.register(SummonCommandEvents.class);
        MinecraftForge.EVENT_BUS.register(BossBootstrap.class);
    }
}
