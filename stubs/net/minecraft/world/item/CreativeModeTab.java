// Stand-in for Minecraft's CreativeModeTab (stubs/, not the game's code): only named by its keys.
package net.minecraft.world.item;

public class CreativeModeTab {
}
