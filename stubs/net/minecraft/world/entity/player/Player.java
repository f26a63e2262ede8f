// Stand-in for Minecraft's Player (stubs/, not the game's code): an inventory for ammo and the
// open container menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

public class Player extends LivingEntity {

    /** the open container menu */
    public AbstractContainerMenu f_36096_ = new AbstractContainerMenu();
    public final List<ItemStack> inventory = new ArrayList<>();

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    /** the ammo stack it would shoot from this bow, empty when none */
    public ItemStack m_6298_(ItemStack weapon) {
        if (!(weapon.m_41720_() instanceof BowItem)) {
            return ItemStack.EMPTY;
        }
        return inventory.stream().filter(stack -> stack.m_150930_(Items.ARROW)).findFirst().orElse(ItemStack.EMPTY);
    }

    /** Host: opens a menu, posting PlayerContainerEvent.Open. */
    public void openMenu(AbstractContainerMenu menu) {
        f_36096_ = menu;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this, menu));
    }
}
