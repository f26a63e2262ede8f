/*
 * A rare main-hand bow enchantment capped at Constants.REALITY_FRACTURE_MAX_LEVEL, currently 5. It
 * has the same flags as MachineDrawEnchantment: books and enchanting table allowed for bow stacks,
 * and no m_5975_ override. It takes no part in the anvil steps, so its levels come only from the
 * ordinary enchanting paths.
 */
package com.velroria.bowenchants.enchant;

import com.velroria.bowenchants.util.Constants;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.common.Tags;

public class RealityFractureEnchantment extends Enchantment {

    public RealityFractureEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.BOW, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return Constants.REALITY_FRACTURE_MAX_LEVEL;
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
        // Shares the tag-or-BowItem test with m_6081_.
        return isValidBowStack(stack);
    }

    private static boolean isValidBowStack(ItemStack stack) {
        return stack.m_204117_(Tags.Items.TOOLS_BOWS) || stack.m_41720_() instanceof BowItem;
    }
}
