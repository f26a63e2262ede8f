// Stand-in for Minecraft's Items (stubs/, not the game's code): air, the bow, the arrow, the
// enchanted book and the default config's catalysts, each registered under its vanilla id.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {

    /** air */
    public static final Item f_41852_ = register("air", new Item());
    /** the bow */
    public static final Item f_42411_ = register("bow", new BowItem());
    public static final Item ARROW = register("arrow", new Item());
    public static final Item ENCHANTED_BOOK = register("enchanted_book", new EnchantedBookItem());

    static {
        for (String catalyst : List.of("netherite_ingot", "echo_shard", "conduit", "dragon_breath", "dragon_head",
                "ghast_tear", "wither_skeleton_skull", "totem_of_undying", "shulker_shell", "nether_star")) {
            register(catalyst, new Item());
        }
    }

    private Items() {
    }

    private static Item register(String path, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.withDefaultNamespace(path), item);
        return item;
    }
}
