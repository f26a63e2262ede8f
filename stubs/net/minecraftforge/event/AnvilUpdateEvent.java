// Stand-in for Forge's AnvilUpdateEvent (stubs/, not Forge's code): the two input stacks, and the
// output and costs the handlers set.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's event, this one carries no rename text and cannot be canceled, and the cost
 * starts at zero rather than at the vanilla cost.
 */
public class AnvilUpdateEvent extends Event {

    private final ItemStack left;
    private final ItemStack right;
    private final Player player;
    private ItemStack output = ItemStack.EMPTY;
    private int cost;
    private int materialCost;

    public AnvilUpdateEvent(ItemStack left, ItemStack right, Player player) {
        this.left = left;
        this.right = right;
        this.player = player;
    }

    public ItemStack getLeft() {
        return left;
    }

    public ItemStack getRight() {
        return right;
    }

    public Player getPlayer() {
        return player;
    }

    public ItemStack getOutput() {
        return output;
    }

    public void setOutput(ItemStack output) {
        this.output = output;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getMaterialCost() {
        return materialCost;
    }

    public void setMaterialCost(int materialCost) {
        this.materialCost = materialCost;
    }
}
