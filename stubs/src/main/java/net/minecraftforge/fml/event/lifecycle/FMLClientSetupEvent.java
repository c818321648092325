// Stand-in for Forge's FMLClientSetupEvent: fired on the mod bus after common setup, on the client.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    // The loader has a single thread, so work queued for the main thread runs at once.
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
