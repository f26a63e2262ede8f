// Stand-in for Minecraft's CreativeModeTabs (stubs/, not the game's code): a few tab keys.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {

    public static final ResourceKey<CreativeModeTab> f_256968_ = key("ingredients");
    /** Host: every tab key, for which BuildCreativeModeTabContentsEvent is posted. */
    public static final List<ResourceKey<CreativeModeTab>> ALL = List.of(key("combat"), f_256968_, key("tools_and_utilities"));

    private CreativeModeTabs() {
    }

    private static ResourceKey<CreativeModeTab> key(String path) {
        return new ResourceKey<>(ResourceLocation.withDefaultNamespace("creative_mode_tab"), ResourceLocation.withDefaultNamespace(path));
    }
}
