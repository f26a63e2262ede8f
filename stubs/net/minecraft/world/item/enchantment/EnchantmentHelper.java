// Stand-in for Minecraft's EnchantmentHelper (stubs/, not the game's code): a stack's enchantments
// and the post-hit effects of the enchantments on an entity's held items.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {

    private EnchantmentHelper() {
    }

    /** the stack's enchantments and levels */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return new LinkedHashMap<>(stack.getEnchantments());
    }

    /** replaces the stack's enchantments */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        stack.getEnchantments().clear();
        stack.getEnchantments().putAll(enchantments);
    }

    /** the enchantment's level on the stack, 0 when absent */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.getEnchantments().getOrDefault(enchantment, 0);
    }

    /** post-hurt effects of the target's held items */
    public static void m_44823_(LivingEntity target, Entity attacker) {
        forEachHeld(target, (enchantment, level) -> enchantment.doPostHurt(target, attacker, level));
    }

    /** post-attack effects of the attacker's held items */
    public static void m_44896_(LivingEntity attacker, Entity target) {
        forEachHeld(attacker, (enchantment, level) -> enchantment.doPostAttack(attacker, target, level));
    }

    private static void forEachHeld(LivingEntity entity, BiConsumer<Enchantment, Integer> action) {
        entity.m_21205_().getEnchantments().forEach(action);
        entity.m_21206_().getEnchantments().forEach(action);
    }
}
