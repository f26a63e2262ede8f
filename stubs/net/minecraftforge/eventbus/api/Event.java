// Stand-in for Forge's Event base (stubs/, not Forge's code).
package net.minecraftforge.eventbus.api;

public class Event {
}
