package com.velroria.bowenchants;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.nio.file.Path;

import launcher.Launcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Test helpers: game state built on the stand-in host, after the launcher has loaded the mod.
 */
final class Game {

    private Game() {
    }

    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id));
    }

    /** A stack of that item carrying the given enchantment, level pairs. */
    static ItemStack stack(Item item, Object... enchantmentLevels) {
        ItemStack stack = new ItemStack(item);
        for (int i = 0; i < enchantmentLevels.length; i += 2) {
            stack.getEnchantments().put((Enchantment) enchantmentLevels[i], (Integer) enchantmentLevels[i + 1]);
        }
        return stack;
    }

    /** A player in a new level, holding that stack in the main hand. */
    static Player player(boolean clientSide, ItemStack mainHand) {
        Level level = new Level(clientSide);
        Player player = new Player(level);
        player.setItemInHand(InteractionHand.MAIN_HAND, mainHand);
        level.addFreshEntity(player);
        return player;
    }

    /** Sets a value in the mod's config file, then loads the configs again as the game would. */
    static void editConfig(Launcher launcher, String path, Object value) throws Exception {
        Path file = launcher.gameDir.resolve("config/advancedbowenchants-common.toml");
        CommentedConfig config = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
        config.set(path, value);
        TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        launcher.loadConfigs();
    }
}
