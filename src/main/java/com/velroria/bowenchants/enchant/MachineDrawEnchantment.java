/*
 * A rare main-hand bow enchantment with a single level, Constants.MACHINE_DRAW_MAX_LEVEL. It is
 * allowed on books and at the enchanting table for bow stacks. Because it has no m_5975_ override,
 * the superclass rule alone decides its pairing with other enchantments. BowEnchants therefore
 * adds exactly one book for it, and no anvil step involves it.
 */
package com.velroria.bowenchants.enchant;

import com.velroria.bowenchants.util.Constants;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.common.Tags;

public class MachineDrawEnchantment extends Enchantment {

    public MachineDrawEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.BOW, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return Constants.MACHINE_DRAW_MAX_LEVEL;
    }

    @Override
    public boolean m_6592_() {
        return true;
    }

    @Override
    public boolean m_6594_() {
        return true;
    }

    @Override
    public boolean m_6591_() {
        return false;
    }

    @Override
    public boolean isAllowedOnBooks() {
        return true;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return isValidBowStack(stack);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        // Table eligibility uses the same tag-or-BowItem test as m_6081_.
        return isValidBowStack(stack);
    }

    private static boolean isValidBowStack(ItemStack stack) {
        return stack.m_204117_(Tags.Items.TOOLS_BOWS) || stack.m_41720_() instanceof BowItem;
    }
}
