// Stand-in for Forge's IEventBus (stubs/, not Forge's code).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** An object subscribes its non-static @SubscribeEvent methods, a Class its static ones. */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> consumer);

    /** Host: calls every listener that fits the event, HIGHEST priority first, and gives it back. */
    <T extends Event> T post(T event);
}
