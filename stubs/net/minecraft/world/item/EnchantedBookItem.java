// Stand-in for Minecraft's EnchantedBookItem (stubs/, not the game's code).
package net.minecraft.world.item;

import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {

    /** a book stack carrying that enchantment */
    public static ItemStack m_41161_(EnchantmentInstance instance) {
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.getEnchantments().put(instance.enchantment(), instance.level());
        return book;
    }
}
