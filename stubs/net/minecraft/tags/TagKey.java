// Stand-in for Minecraft's TagKey (stubs/, not the game's code): a named tag holding its members.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {

    private final ResourceLocation location;
    private final Set<T> members = new HashSet<>();

    public TagKey(ResourceLocation location) {
        this.location = location;
    }

    public boolean contains(T value) {
        return members.contains(value);
    }

    /** Host: puts a value in the tag, as a data pack does. */
    public TagKey<T> add(T value) {
        members.add(value);
        return this;
    }

    @Override
    public String toString() {
        return "#" + location;
    }
}
