// Stand-in for Minecraft's ItemStack (stubs/, not the game's code): an item, a count and its
// enchantments.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.enchantment.Enchantment;

public final class ItemStack {

    public static final ItemStack EMPTY = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private final int count;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** item */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** empty */
    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    /** count */
    public int m_41613_() {
        return count;
    }

    /** copy */
    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item, count);
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    /** is that item */
    public boolean m_150930_(Item item) {
        return m_41720_() == item;
    }

    /** is in tag */
    public boolean m_204117_(TagKey<Item> tag) {
        return tag.contains(m_41720_());
    }

    /** use duration */
    public int m_41779_() {
        return m_41720_().getUseDuration(this);
    }

    /** The stack's own enchantments and levels, read and written by EnchantmentHelper. */
    public Map<Enchantment, Integer> getEnchantments() {
        return enchantments;
    }

    @Override
    public String toString() {
        return count + " " + m_41720_() + (enchantments.isEmpty() ? "" : " " + enchantments);
    }
}
