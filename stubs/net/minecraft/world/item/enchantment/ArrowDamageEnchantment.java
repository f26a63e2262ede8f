// Stand-in for Minecraft's Power enchantment class (stubs/, not the game's code).
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

public class ArrowDamageEnchantment extends Enchantment {

    public ArrowDamageEnchantment(Rarity rarity, EquipmentSlot... slots) {
        super(rarity, EnchantmentCategory.BOW, slots);
    }

    @Override
    public int m_6586_() {
        return 5;
    }
}
