// Stand-in for Minecraft's EntityType (stubs/, not the game's code): the types the host creates,
// each registered by id in ForgeRegistries.ENTITY_TYPES.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class EntityType {

    public static final EntityType PLAYER = register(ResourceLocation.withDefaultNamespace("player"), new EntityType(false));
    public static final EntityType ARROW = register(ResourceLocation.withDefaultNamespace("arrow"), new EntityType(false));

    private final boolean fireImmune;

    public EntityType(boolean fireImmune) {
        this.fireImmune = fireImmune;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    /** Host: registers a type under its id, as its mod does. */
    public static EntityType register(ResourceLocation id, EntityType type) {
        ForgeRegistries.ENTITY_TYPES.register(id, type);
        return type;
    }
}
