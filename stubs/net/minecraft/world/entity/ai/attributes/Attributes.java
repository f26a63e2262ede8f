// Stand-in for Minecraft's Attributes (stubs/, not the game's code): knockback resistance alone.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Attributes {

    /** knockback resistance */
    public static final Attribute f_22278_ = new Attribute(0.0D);

    static {
        ForgeRegistries.ATTRIBUTES.register(ResourceLocation.withDefaultNamespace("generic.knockback_resistance"), f_22278_);
    }

    private Attributes() {
    }
}
