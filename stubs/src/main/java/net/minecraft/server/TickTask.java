// Stand-in for Minecraft's TickTask: a task told to the server in a given tick, run once that tick is done.
package net.minecraft.server;

public class TickTask implements Runnable {
    final int tick;
    private final Runnable task;

    public TickTask(int tick, Runnable task) {
        this.tick = tick;
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
