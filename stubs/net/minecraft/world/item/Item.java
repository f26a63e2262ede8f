// Stand-in for Minecraft's Item (stubs/, not the game's code), known by its id in
// ForgeRegistries.ITEMS.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Item {

    public int getUseDuration(ItemStack stack) {
        return 0;
    }

    /** What happens when an entity stops using this item with that many ticks left. */
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ITEMS.getKey(this));
    }
}
