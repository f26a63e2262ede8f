// Stand-in for Forge's ForgeRegistries (stubs/, not Forge's code): the four registries the mod reads.
package net.minecraftforge.registries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ForgeRegistries {

    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = new ForgeRegistry<>();
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final IForgeRegistry<Attribute> ATTRIBUTES = new ForgeRegistry<>();
    public static final IForgeRegistry<EntityType> ENTITY_TYPES = new ForgeRegistry<>();

    private ForgeRegistries() {
    }
}
