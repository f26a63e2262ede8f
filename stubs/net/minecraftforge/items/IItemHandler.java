// Stand-in for Forge's IItemHandler (stubs/, not Forge's code): slots of stacks.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {

    int getSlots();

    ItemStack getStackInSlot(int slot);
}
