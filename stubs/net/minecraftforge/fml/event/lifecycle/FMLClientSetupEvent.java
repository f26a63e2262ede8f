// Stand-in for Forge's FMLClientSetupEvent (stubs/, not Forge's code): work enqueued for the main
// thread, which the host runs after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {

    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) {
        work.add(runnable);
    }

    /** Host: runs the enqueued work in order. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
