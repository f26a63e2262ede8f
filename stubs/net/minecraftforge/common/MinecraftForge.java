// Stand-in for Forge's MinecraftForge (stubs/, not Forge's code): the game event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {

    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
