// Stand-in for Minecraft's Bootstrap (stubs/, not the game's code): fills the vanilla registries
// before any mod loads.
package net.minecraft.server;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;

public final class Bootstrap {

    private Bootstrap() {
    }

    public static void bootStrap() {
        for (Class<?> vanilla : new Class<?>[] {Items.class, Enchantments.class, Attributes.class, EntityType.class}) {
            try {
                Class.forName(vanilla.getName(), true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
