// Stand-in for Minecraft's Enchantment (stubs/, not the game's code): vanilla defaults for what a
// subclass does not override, and compatibility asked of both sides.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Enchantment {

    public enum Rarity {
        COMMON,
        UNCOMMON,
        RARE,
        VERY_RARE
    }

    public final EnchantmentCategory category;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.category = category;
    }

    /** max level */
    public int m_6586_() {
        return 1;
    }

    // The three flags the mod's enchantments override, at their vanilla values.
    public boolean m_6591_() {
        return false;
    }

    public boolean m_6592_() {
        return true;
    }

    public boolean m_6594_() {
        return true;
    }

    public boolean isAllowedOnBooks() {
        return true;
    }

    /** can enchant */
    public boolean m_6081_(ItemStack stack) {
        return category.canEnchant(stack.m_41720_());
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return category.canEnchant(stack.m_41720_());
    }

    /** this side's compatibility */
    protected boolean m_5975_(Enchantment other) {
        return this != other;
    }

    /** compatible: both sides must agree */
    public final boolean m_44695_(Enchantment other) {
        return m_5975_(other) && other.m_5975_(this);
    }

    /** Runs after the holder of an item with this enchantment hits a target. */
    public void doPostAttack(LivingEntity attacker, Entity target, int level) {
    }

    /** Runs after the wearer of an item with this enchantment is hurt by an attacker. */
    public void doPostHurt(LivingEntity target, Entity attacker, int level) {
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(this));
    }
}
