// Stand-in for Minecraft's EnchantmentInstance (stubs/, not the game's code).
package net.minecraft.world.item.enchantment;

public record EnchantmentInstance(Enchantment enchantment, int level) {
}
