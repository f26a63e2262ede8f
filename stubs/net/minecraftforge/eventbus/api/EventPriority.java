// Stand-in for Forge's EventPriority (stubs/, not Forge's code): listeners run HIGHEST first.
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
