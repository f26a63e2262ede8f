// Stand-in for Minecraft's ResourceKey (stubs/, not the game's code): an id within a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {

    @Override
    public String toString() {
        return location.toString();
    }
}
