// Stand-in for another mod's enchanting menu (stubs/, not its code), found by reflection: slot 0
// holds the item, beside a map of the enchantments the menu offers.
package fuzs.enchantinginfuser.world.inventory;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class InfuserMenu extends AbstractContainerMenu {

    private Map<Enchantment, Integer> enchantments = new HashMap<>();

    public InfuserMenu(ItemStack stack) {
        addSlot(new Slot(stack));
    }

    public Map<Enchantment, Integer> getValidEnchantments() {
        return enchantments;
    }

    public void setAndSyncEnchantments(Map<Enchantment, Integer> enchantments) {
        this.enchantments = enchantments;
    }
}
