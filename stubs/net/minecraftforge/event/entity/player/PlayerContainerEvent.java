// Stand-in for Forge's PlayerContainerEvent (stubs/, not Forge's code): the Open alone.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.eventbus.api.Event;

/**
 * Holds the player and container menu that a container event reports; Open passes both through
 * unchanged.
 */
public class PlayerContainerEvent extends Event {

    private final Player player;
    private final AbstractContainerMenu container;

    public PlayerContainerEvent(Player player, AbstractContainerMenu container) {
        this.player = player;
        this.container = container;
    }

    public Player getEntity() {
        return player;
    }

    public AbstractContainerMenu getContainer() {
        return container;
    }

    public static class Open extends PlayerContainerEvent {
        public Open(Player player, AbstractContainerMenu container) {
            super(player, container);
        }
    }
}
