/*
 * Boots the game once through Launcher into a temporary directory that every test shares, then
 * checks what loading the mod left behind: the five registered enchantments, an anvil handler that
 * answers on the Forge game bus, the contents of the creative tabs, and the common config file.
 * The launch in the @BeforeAll method has to finish before any test runs, because each test reads
 * registries, tab contents or files under gameDir. The config test changes live values, and those
 * changes stay for the rest of the run.
 */
package com.velroria.bowenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velroria.bowenchants.registry.ModEnchantments;
import com.velroria.bowenchants.util.ProgressionConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import launcher.Launcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoadingTest {

    @TempDir
    static Path gameDir;
    static Launcher launcher;

    @BeforeAll
    static void launch() throws Exception {
        launcher = Launcher.launch(gameDir);
    }

    @Test
    void registersTheFiveEnchantmentsAndListensOnTheGameBus() {
        // A LinkedHashMap checks the names in insertion order, and each value is the expected
        // result of m_6586_ for the id bowenchants:name.
        Map<String, Integer> maxLevels = new LinkedHashMap<>();
        maxLevels.put("enhanced_power", 5);
        maxLevels.put("fast_draw", 5);
        maxLevels.put("enhanced_fast_draw", 5);
        maxLevels.put("machine_draw", 1);
        maxLevels.put("reality_fracture", 5);
        maxLevels.forEach((name, maxLevel) -> assertEquals(maxLevel,
                ForgeRegistries.ENCHANTMENTS.getValue(ResourceLocation.fromNamespaceAndPath("bowenchants", name)).m_6586_(), name));
        // assertSame requires the object held by ModEnchantments to be the exact registered
        // instance, not an equal copy.
        assertSame(ModEnchantments.MACHINE_DRAW.get(), ForgeRegistries.ENCHANTMENTS.getValue(ResourceLocation.fromNamespaceAndPath("bowenchants", "machine_draw")));

        // The left input is Items.f_42411_ carrying Enchantments.f_44988_ at level 5, and the
        // right input is a netherite ingot, the catalyst that the default from_power_v step asks
        // for.
        AnvilUpdateEvent anvil = new AnvilUpdateEvent(Game.stack(Items.f_42411_, Enchantments.f_44988_, 5),
                new ItemStack(Game.item("minecraft:netherite_ingot")), Game.player(false, ItemStack.EMPTY));
        // Posting to MinecraftForge.EVENT_BUS shows the handler listens on the game bus, and the
        // output is read right after post returns.
        MinecraftForge.EVENT_BUS.post(anvil);
        // The step from level 5 of the vanilla enchantment must produce enhanced_power at level 1.
        assertEquals(1, anvil.getOutput().getEnchantments().get(ModEnchantments.ENHANCED_POWER.get()));
    }

    @Test
    void onlyTheOneTabGetsOneBookPerLevel() {
        Set<String> books = new HashSet<>();
        // Each stack in that tab must be an enchanted book holding exactly one enchantment, which
        // is recorded as "id level".
        for (ItemStack book : launcher.tabContents.get(CreativeModeTabs.f_256968_)) {
            assertSame(Items.ENCHANTED_BOOK, book.m_41720_());
            assertEquals(1, book.getEnchantments().size());
            Map.Entry<Enchantment, Integer> entry = book.getEnchantments().entrySet().iterator().next();
            books.add(entry.getKey() + " " + entry.getValue());
        }
        // The max levels 5 + 5 + 5 + 1 + 5 add up to 21, so 21 stacks and 21 distinct strings mean
        // one book per level and no repeats.
        assertEquals(21, launcher.tabContents.get(CreativeModeTabs.f_256968_).size());
        assertEquals(21, books.size());
        assertTrue(books.contains("bowenchants:machine_draw 1") && books.contains("bowenchants:reality_fracture 5"));
        // Every other tab the launcher recorded must be empty, and the tab is used as the failure
        // message.
        launcher.tabContents.forEach((tab, items) -> assertTrue(tab.equals(CreativeModeTabs.f_256968_) || items.isEmpty(), tab.toString()));
    }

    @Test
    void configFileIsWrittenWithDefaultsAndItsEditsAreRead() throws Exception {
        String written = Files.readString(gameDir.resolve("config/advancedbowenchants-common.toml"));
        for (String table : List.of("[progression.enhanced_power.from_power_v]", "[progression.enhanced_fast_draw.4_to_5]",
                "[tuning.enhanced_power]", "[tuning.fast_draw]", "[tuning.enhanced_fast_draw]", "[compat.armageddon]")) {
            assertTrue(written.contains(table), table);
        }
        // The file holds both the default value and its explanatory comment text.
        assertTrue(written.contains("catalyst = \"minecraft:netherite_ingot\"") && written.contains("Exact catalyst item id."));
        // StepConfig is compared by value: catalyst id, count 1 and 30 levels.
        assertEquals(new ProgressionConfig.StepConfig("minecraft:netherite_ingot", 1, 30), ProgressionConfig.enhancedPowerFromPowerV());

        // Edits go through the launcher, and the getters below must return the new values without
        // a relaunch.
        Game.editConfig(launcher, "progression.enhanced_power.1_to_2.catalyst", "minecraft:nether_star");
        Game.editConfig(launcher, "progression.enhanced_power.1_to_2.count", 3);
        Game.editConfig(launcher, "progression.enhanced_power.1_to_2.xp_levels", 12);
        Game.editConfig(launcher, "tuning.enhanced_power.base_multiplier", 3.0D);
        Game.editConfig(launcher, "compat.armageddon.boss_arrow_immunity_bypass_enabled", false);
        assertEquals(new ProgressionConfig.StepConfig("minecraft:nether_star", 3, 12), ProgressionConfig.enhancedPower1To2());
        assertEquals(3.0D, ProgressionConfig.enhancedPowerBaseMultiplier());
        assertFalse(ProgressionConfig.armageddonBossArrowImmunityBypassEnabled());

        // Values out of range are not returned as written: a count of 0 reads back as 1, and a
        // multiplier of -1.0 reads back as 2.0, not the previous 3.0.
        Game.editConfig(launcher, "progression.enhanced_power.1_to_2.count", 0);
        Game.editConfig(launcher, "tuning.enhanced_power.base_multiplier", -1.0D);
        assertEquals(1, ProgressionConfig.enhancedPower1To2().catalystCount());
        assertEquals(2.0D, ProgressionConfig.enhancedPowerBaseMultiplier());
    }
}
