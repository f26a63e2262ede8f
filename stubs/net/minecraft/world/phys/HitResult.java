// Stand-in for Minecraft's HitResult (stubs/, not the game's code).
package net.minecraft.world.phys;

public abstract class HitResult {
}
