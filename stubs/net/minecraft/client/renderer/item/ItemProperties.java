// Stand-in for Minecraft's client ItemProperties (stubs/, not the game's code): item property
// functions by item and name.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class ItemProperties {

    private static final Map<Item, Map<ResourceLocation, PropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {
    }

    public static void register(Item item, ResourceLocation name, PropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, key -> new HashMap<>()).put(name, function);
    }

    /** Host: the function the renderer reads, or null. */
    public static PropertyFunction getProperty(Item item, ResourceLocation name) {
        return PROPERTIES.getOrDefault(item, Map.of()).get(name);
    }

    @FunctionalInterface
    public interface PropertyFunction {
        float call(ItemStack stack, Level level, LivingEntity entity, int seed);
    }
}
