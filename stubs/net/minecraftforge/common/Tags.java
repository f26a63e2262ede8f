// Stand-in for Forge's Tags (stubs/, not Forge's code): the bows tag, holding the vanilla bow.
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class Tags {

    private Tags() {
    }

    public static final class Items {

        public static final TagKey<Item> TOOLS_BOWS = new TagKey<Item>(ResourceLocation.fromNamespaceAndPath("forge", "tools/bows"))
                .add(net.minecraft.world.item.Items.f_42411_);

        private Items() {
        }
    }
}
