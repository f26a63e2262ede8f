// Stand-in for Minecraft's EnchantmentCategory (stubs/, not the game's code): the bow alone.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;

public enum EnchantmentCategory {
    BOW;

    public boolean canEnchant(Item item) {
        return item instanceof BowItem;
    }
}
