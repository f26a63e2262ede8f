// Stand-in for Minecraft's Slot (stubs/, not the game's code): one stack in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class Slot {

    private final ItemStack stack;

    public Slot(ItemStack stack) {
        this.stack = stack;
    }

    /** its stack */
    public ItemStack m_7993_() {
        return stack;
    }
}
