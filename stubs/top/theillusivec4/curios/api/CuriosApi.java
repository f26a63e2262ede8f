// Stand-in for another mod's curio API (stubs/, not its code), found by reflection when curios is
// loaded: each entity's curio slots.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {

    private static final Map<LivingEntity, List<ItemStack>> CURIOS = new WeakHashMap<>();

    private CuriosApi() {
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        List<ItemStack> slots = CURIOS.get(entity);
        if (slots == null) {
            return LazyOptional.empty();
        }
        IItemHandler equipped = new IItemHandler() {
            @Override
            public int getSlots() {
                return slots.size();
            }

            @Override
            public ItemStack getStackInSlot(int slot) {
                return slots.get(slot);
            }
        };
        return LazyOptional.of(() -> () -> equipped);
    }

    /** Host: puts a stack in a new curio slot of that entity. */
    public static void equip(LivingEntity entity, ItemStack stack) {
        CURIOS.computeIfAbsent(entity, key -> new ArrayList<>()).add(stack);
    }
}
