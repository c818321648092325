// Stand-in for Forge's FMLCommonSetupEvent: fired on the mod bus after registration, on both sides.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLCommonSetupEvent extends Event {
    // The host runs on one thread, so the work is done at once.
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
