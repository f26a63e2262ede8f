// Stand-in for Minecraft's Holder (stubs/, not the game's code): a reference to a registry value.
package net.minecraft.core;

public record Holder<T>(T value) {
}
