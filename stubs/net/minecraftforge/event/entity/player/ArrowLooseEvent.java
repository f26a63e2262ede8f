// Stand-in for Forge's ArrowLooseEvent (stubs/, not Forge's code): posted by BowItem's release.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's event, the charge is fixed with no setCharge, and the event cannot be canceled.
 */
public class ArrowLooseEvent extends Event {

    private final Player player;
    private final ItemStack bow;
    private final Level level;
    private final int charge;
    private final boolean hasAmmo;

    public ArrowLooseEvent(Player player, ItemStack bow, Level level, int charge, boolean hasAmmo) {
        this.player = player;
        this.bow = bow;
        this.level = level;
        this.charge = charge;
        this.hasAmmo = hasAmmo;
    }

    public Player getEntity() {
        return player;
    }

    public ItemStack getBow() {
        return bow;
    }

    public Level getLevel() {
        return level;
    }

    public int getCharge() {
        return charge;
    }

    public boolean hasAmmo() {
        return hasAmmo;
    }
}
