/*
 * Checks the mod's anvil upgrades by posting AnvilUpdateEvent on the game-wide bus with a left
 * stack, a catalyst on the right and a player. Each post starts with an arrow stack as output. A
 * handler that refuses leaves that arrow and a cost of 0, while an accepted step replaces it with
 * the upgraded stack and sets the costs. The launcher is started once for the class, and config
 * values a test edits in the shared file are written back after each test.
 */
package com.velroria.bowenchants;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.velroria.bowenchants.registry.ModEnchantments;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import launcher.Launcher;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnvilUpgradeTest {

    @TempDir
    static Path gameDir;
    static Launcher launcher;
    /**
     * Built with clientSide false; the refusal test shows that a client-side player or a null
     * player gets no upgrade.
     */
    static final Player SERVER_PLAYER = Game.player(false, ItemStack.EMPTY);

    @BeforeAll
    static void launch() throws Exception {
        launcher = Launcher.launch(gameDir);
    }

    /**
     * The launcher and its config file live for the whole class, so an edit left in place would
     * change the outcome of later tests.
     */
    @AfterEach
    void restoreDefaults() throws Exception {
        Game.editConfig(launcher, "progression.enhanced_fast_draw.from_fast_draw_v.catalyst", "minecraft:ghast_tear");
        Game.editConfig(launcher, "progression.enhanced_fast_draw.1_to_2.catalyst", "minecraft:wither_skeleton_skull");
        Game.editConfig(launcher, "progression.enhanced_power.from_power_v.count", 1);
    }

    private static AnvilUpdateEvent anvil(ItemStack left, ItemStack right, Player player) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, player);
        // The arrow output is the marker for the refusal checks, because a refused upgrade keeps
        // it.
        event.setOutput(Game.stack(Items.ARROW));
        return MinecraftForge.EVENT_BUS.post(event);
    }

    private static ItemStack catalyst(String path) {
        return new ItemStack(Game.item("minecraft:" + path));
    }

    @Test
    void eachStepUpgradesOneLevelForItsCatalystAndCost() {
        Enchantment enhancedPower = ModEnchantments.ENHANCED_POWER.get();
        Enchantment fracture = ModEnchantments.REALITY_FRACTURE.get();
        // Enchantments.f_44988_ at level 6 is above the level 5 the first step needs and is still
        // accepted; fracture at 2 is carried over unchanged.
        ItemStack left = Game.stack(Items.f_42411_, Enchantments.f_44988_, 6, fracture, 2);
        AnvilUpdateEvent entry = anvil(left, catalyst("netherite_ingot"), SERVER_PLAYER);
        assertEquals(Map.of(enhancedPower, 1, fracture, 2), entry.getOutput().getEnchantments());
        assertEquals(1, entry.getMaterialCost());
        assertEquals(30, entry.getCost());
        // The left stack still holds its original enchantments, so the output is built on a
        // separate stack.
        assertEquals(Map.of(Enchantments.f_44988_, 6, fracture, 2), left.getEnchantments());

        List<String> powerCatalysts = List.of("echo_shard", "conduit", "dragon_breath", "dragon_head");
        // Steps 1 to 4 each take their own catalyst and cost 30 plus 5 per current level; for
        // example, level 3 with dragon_breath costs 45.
        for (int level = 1; level <= 4; ++level) {
            AnvilUpdateEvent step = anvil(Game.stack(Items.f_42411_, enhancedPower, level), catalyst(powerCatalysts.get(level - 1)), SERVER_PLAYER);
            assertEquals(Map.of(enhancedPower, level + 1), step.getOutput().getEnchantments());
            assertEquals(30 + 5 * level, step.getCost());
        }

        Enchantment enhancedFastDraw = ModEnchantments.ENHANCED_FAST_DRAW.get();
        AnvilUpdateEvent fastDrawEntry = anvil(Game.stack(Items.f_42411_, ModEnchantments.FAST_DRAW.get(), 5), catalyst("ghast_tear"), SERVER_PLAYER);
        assertEquals(Map.of(enhancedFastDraw, 1), fastDrawEntry.getOutput().getEnchantments());
        // The fast draw line starts at 20 instead of 30, and its later steps cost 20 plus 5 per
        // level; for example, level 1 to 2 with wither_skeleton_skull costs 25.
        assertEquals(20, fastDrawEntry.getCost());
        List<String> drawCatalysts = List.of("wither_skeleton_skull", "totem_of_undying", "shulker_shell", "nether_star");
        for (int level = 1; level <= 4; ++level) {
            AnvilUpdateEvent step = anvil(Game.stack(Items.f_42411_, enhancedFastDraw, level), catalyst(drawCatalysts.get(level - 1)), SERVER_PLAYER);
            assertEquals(Map.of(enhancedFastDraw, level + 1), step.getOutput().getEnchantments());
            assertEquals(20 + 5 * level, step.getCost());
        }
    }

    @Test
    void everyRefusalKeepsTheEventsOwnOutput() throws Exception {
        ItemStack powerFive = Game.stack(Items.f_42411_, Enchantments.f_44988_, 5);
        // Refused cases, in order: empty left, empty right, an arrow on the left, the wrong
        // catalyst, level 4 below the needed 5, enhanced level 5 offered the 4-to-5 catalyst, a
        // client-side player and a null player.
        List<AnvilUpdateEvent> refused = new ArrayList<>(List.of(
                anvil(ItemStack.EMPTY, catalyst("netherite_ingot"), SERVER_PLAYER),
                anvil(powerFive, ItemStack.EMPTY, SERVER_PLAYER),
                anvil(Game.stack(Items.ARROW, Enchantments.f_44988_, 5), catalyst("netherite_ingot"), SERVER_PLAYER),
                anvil(powerFive, catalyst("echo_shard"), SERVER_PLAYER),
                anvil(Game.stack(Items.f_42411_, Enchantments.f_44988_, 4), catalyst("netherite_ingot"), SERVER_PLAYER),
                anvil(Game.stack(Items.f_42411_, ModEnchantments.ENHANCED_POWER.get(), 5), catalyst("dragon_head"), SERVER_PLAYER),
                anvil(powerFive, catalyst("netherite_ingot"), Game.player(true, ItemStack.EMPTY)),
                anvil(powerFive, catalyst("netherite_ingot"), null)));
        // With the count raised to 2, the single ingot on the right is too few.
        Game.editConfig(launcher, "progression.enhanced_power.from_power_v.count", 2);
        refused.add(anvil(powerFive, catalyst("netherite_ingot"), SERVER_PLAYER));
        // A catalyst value that does not parse as an id, and one that parses but names no
        // registered item, both leave the event as it was posted.
        Game.editConfig(launcher, "progression.enhanced_fast_draw.from_fast_draw_v.catalyst", "Not An Id!");
        refused.add(anvil(Game.stack(Items.f_42411_, ModEnchantments.FAST_DRAW.get(), 5), catalyst("ghast_tear"), SERVER_PLAYER));
        Game.editConfig(launcher, "progression.enhanced_fast_draw.from_fast_draw_v.catalyst", "minecraft:no_such_item");
        refused.add(anvil(Game.stack(Items.f_42411_, ModEnchantments.FAST_DRAW.get(), 5), catalyst("ghast_tear"), SERVER_PLAYER));
        for (AnvilUpdateEvent event : refused) {
            assertSame(Items.ARROW, event.getOutput().m_41720_());
            assertEquals(0, event.getCost());
        }
    }

    @Test
    void twoStepsOnOneCatalystPreferTheHigherLevelOnTheBowThenTheEarlierStep() throws Exception {
        Enchantment enhancedPower = ModEnchantments.ENHANCED_POWER.get();
        Enchantment fastDraw = ModEnchantments.FAST_DRAW.get();
        Enchantment enhancedFastDraw = ModEnchantments.ENHANCED_FAST_DRAW.get();
        // Both fast draw steps now share echo_shard with the enhanced power 1-to-2 step, so one
        // catalyst matches two steps.
        Game.editConfig(launcher, "progression.enhanced_fast_draw.from_fast_draw_v.catalyst", "minecraft:echo_shard");
        Game.editConfig(launcher, "progression.enhanced_fast_draw.1_to_2.catalyst", "minecraft:echo_shard");

        AnvilUpdateEvent higherLevel = anvil(Game.stack(Items.f_42411_, enhancedPower, 1, fastDraw, 5), catalyst("echo_shard"), SERVER_PLAYER);
        assertEquals(Map.of(enhancedPower, 1, enhancedFastDraw, 1), higherLevel.getOutput().getEnchantments());
        assertEquals(20, higherLevel.getCost());

        // Both enchantments are at level 1, so the tie goes to the earlier enhanced power step,
        // which costs 30 + 5 × 1 = 35.
        AnvilUpdateEvent fullTie = anvil(Game.stack(Items.f_42411_, enhancedPower, 1, enhancedFastDraw, 1), catalyst("echo_shard"), SERVER_PLAYER);
        assertEquals(Map.of(enhancedPower, 2, enhancedFastDraw, 1), fullTie.getOutput().getEnchantments());
        assertEquals(35, fullTie.getCost());
    }
}
