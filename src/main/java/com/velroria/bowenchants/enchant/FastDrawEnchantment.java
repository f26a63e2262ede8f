/*
 * An uncommon main-hand bow enchantment capped at Constants.FAST_DRAW_MAX_LEVEL. Unlike the
 * enhanced version, it is allowed on books and at the enchanting table for bow stacks, and its
 * m_6592_ and m_6594_ return true. At level 5 or more it is the source of
 * AnvilProgressionResolver's step to Enhanced Fast Draw I, which strips it from the output.
 */
package com.velroria.bowenchants.enchant;

import com.velroria.bowenchants.util.Constants;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.common.Tags;

public class FastDrawEnchantment extends Enchantment {

    public FastDrawEnchantment() {
        super(Rarity.UNCOMMON, EnchantmentCategory.BOW, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return Constants.FAST_DRAW_MAX_LEVEL;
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
        // Uses the same bow test as m_6081_, so table and other application agree on which items
        // qualify.
        return isValidBowStack(stack);
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // This mirrors EnhancedFastDrawEnchantment, which rejects this class.
        if (other instanceof EnhancedFastDrawEnchantment) {
            return false;
        }
        return super.m_5975_(other);
    }

    private static boolean isValidBowStack(ItemStack stack) {
        return stack.m_204117_(Tags.Items.TOOLS_BOWS) || stack.m_41720_() instanceof BowItem;
    }
}
