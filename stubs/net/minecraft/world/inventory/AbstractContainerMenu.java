// Stand-in for Minecraft's AbstractContainerMenu (stubs/, not the game's code): a menu of slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public class AbstractContainerMenu {

    private final List<Slot> slots = new ArrayList<>();

    /** Host: adds a slot. */
    public Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** the slot at that index */
    public Slot m_38853_(int index) {
        return slots.get(index);
    }
}
