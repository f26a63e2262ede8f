/*
 * Checks which items the mod's five enchantments accept and how they exclude one another, after
 * launching the mod once for the class. all lists the five in one place, so each rule is checked
 * for every one of them.
 */
package com.velroria.bowenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velroria.bowenchants.registry.ModEnchantments;

import java.nio.file.Path;
import java.util.List;

import dev.xkmc.l2archery.content.item.GenericBowItem;
import launcher.Launcher;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.Tags;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnchantmentRulesTest {

    @TempDir
    static Path gameDir;

    @BeforeAll
    static void launch() throws Exception {
        Launcher.launch(gameDir);
    }

    private static List<Enchantment> all() {
        return List.of(ModEnchantments.ENHANCED_POWER.get(), ModEnchantments.FAST_DRAW.get(), ModEnchantments.ENHANCED_FAST_DRAW.get(),
                ModEnchantments.MACHINE_DRAW.get(), ModEnchantments.REALITY_FRACTURE.get());
    }

    @Test
    void onlyBowsTakeThemAndOnlyTheBaseTiersComeFromTheTable() {
        // Every enchantment accepts the Items.f_42411_ stack through m_6081_ and refuses arrows
        // both there and at the table. At the table, only the two enhanced tiers are refused on
        // the f_42411_ stack, and the other three are offered.
        ItemStack bow = new ItemStack(Items.f_42411_);
        for (Enchantment enchantment : all()) {
            assertTrue(enchantment.m_6081_(bow), enchantment.toString());
            assertFalse(enchantment.m_6081_(new ItemStack(Items.ARROW)), enchantment.toString());
            assertFalse(enchantment.canApplyAtEnchantingTable(new ItemStack(Items.ARROW)), enchantment.toString());
            boolean enhanced = enchantment == ModEnchantments.ENHANCED_POWER.get() || enchantment == ModEnchantments.ENHANCED_FAST_DRAW.get();
            assertEquals(!enhanced, enchantment.canApplyAtEnchantingTable(bow), enchantment.toString());
        }
    }

    @Test
    void aTaggedItemOrABowSubclassIsEnoughAlone() {
        // Either route is enough on its own: an item added only to Tags.Items.TOOLS_BOWS, or a
        // GenericBowItem that is not in that tag.
        Item taggedOnly = new Item();
        Tags.Items.TOOLS_BOWS.add(taggedOnly);
        ItemStack untaggedBow = new ItemStack(new GenericBowItem());
        for (Enchantment enchantment : all()) {
            assertTrue(enchantment.m_6081_(new ItemStack(taggedOnly)), enchantment.toString());
            assertTrue(enchantment.m_6081_(untaggedBow), enchantment.toString());
        }
    }

    @Test
    void exclusionsHoldWhicheverSideIsAsked() {
        Enchantment power = Enchantments.f_44988_;
        Enchantment enhancedPower = ModEnchantments.ENHANCED_POWER.get();
        Enchantment fastDraw = ModEnchantments.FAST_DRAW.get();
        Enchantment enhancedFastDraw = ModEnchantments.ENHANCED_FAST_DRAW.get();
        // m_44695_ is called on one enchantment with the other as argument, so each excluded pair
        // is checked in both directions. The last three pairs must stay compatible.
        assertFalse(enhancedPower.m_44695_(power));
        assertFalse(power.m_44695_(enhancedPower));
        assertFalse(fastDraw.m_44695_(enhancedFastDraw));
        assertFalse(enhancedFastDraw.m_44695_(fastDraw));
        assertTrue(enhancedPower.m_44695_(enhancedFastDraw));
        assertTrue(fastDraw.m_44695_(ModEnchantments.MACHINE_DRAW.get()));
        assertTrue(power.m_44695_(ModEnchantments.REALITY_FRACTURE.get()));
    }
}
