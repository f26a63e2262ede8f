// Stand-in for Minecraft's Enchantments (stubs/, not the game's code): Power alone, registered as
// minecraft:power.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public final class Enchantments {

    /** Power */
    public static final Enchantment f_44988_ = new ArrowDamageEnchantment(Enchantment.Rarity.COMMON, EquipmentSlot.MAINHAND);

    static {
        ForgeRegistries.ENCHANTMENTS.register(ResourceLocation.withDefaultNamespace("power"), f_44988_);
    }

    private Enchantments() {
    }
}
