// Stand-in for Minecraft's DamageType (stubs/, not the game's code).
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
