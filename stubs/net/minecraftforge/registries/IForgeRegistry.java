// Stand-in for Forge's IForgeRegistry (stubs/, not Forge's code): values by id.
package net.minecraftforge.registries;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {

    /** the value under that id, or null */
    V getValue(ResourceLocation key);

    /** the id of that value, or null */
    ResourceLocation getKey(V value);

    void register(ResourceLocation key, V value);

    Set<ResourceLocation> getKeys();
}
