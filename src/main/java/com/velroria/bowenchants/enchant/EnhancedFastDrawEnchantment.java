/*
 * A rare main-hand bow enchantment capped at Constants.ENHANCED_FAST_DRAW_MAX_LEVEL. It accepts
 * only stacks that carry the bows tag or hold a BowItem, and it is refused on books and at the
 * enchanting table. AnvilProgressionResolver produces level 1 of it from FAST_DRAW at level 5 or
 * more, then raises it one level per step.
 */
package com.velroria.bowenchants.enchant;

import com.velroria.bowenchants.util.Constants;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.common.Tags;

public class EnhancedFastDrawEnchantment extends Enchantment {

    public EnhancedFastDrawEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.BOW, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
    }

    @Override
    public int m_6586_() {
        return Constants.ENHANCED_FAST_DRAW_MAX_LEVEL;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }

    @Override
    public boolean m_6591_() {
        return false;
    }

    /**
     * BowEnchants still builds books for every level of it directly in the creative tab.
     */
    @Override
    public boolean isAllowedOnBooks() {
        return false;
    }

    @Override
    public boolean m_6081_(ItemStack stack) {
        return isValidBowStack(stack);
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return false;
    }

    @Override
    protected boolean m_5975_(Enchantment other) {
        // FastDrawEnchantment rejects this class in the same way, so the check holds whichever of
        // the two is asked.
        if (other instanceof FastDrawEnchantment) {
            return false;
        }
        return super.m_5975_(other);
    }

    /**
     * The tag admits items that do not extend BowItem, and the instanceof test admits BowItems
     * left out of the tag. This check is repeated in every enchantment class and in
     * AnvilProgressionResolver, so changes must be made in all of them.
     */
    private static boolean isValidBowStack(ItemStack stack) {
        return stack.m_204117_(Tags.Items.TOOLS_BOWS) || stack.m_41720_() instanceof BowItem;
    }
}
