/*
 * Sets up the mod when it is constructed. The enchantment register is attached to the mod event
 * bus, a common config is registered under its own file name, a creative-tab listener is added,
 * and a BowEnchantsEvents instance goes onto the Forge event bus. When tabs are built, the
 * listener adds an enchanted book for every level of all five enchantments to a single tab.
 */
package com.velroria.bowenchants;

import com.velroria.bowenchants.events.BowEnchantsEvents;
import com.velroria.bowenchants.registry.ModEnchantments;
import com.velroria.bowenchants.util.Constants;
import com.velroria.bowenchants.util.ProgressionConfig;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegistryObject;

@Mod(BowEnchants.MODID)
public class BowEnchants {

    public static final String MODID = "bowenchants";

    public BowEnchants() {
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.get();
        IEventBus modEventBus = context.getModEventBus();

        // Attaching the register during construction is what lets the RegistryObjects in
        // ModEnchantments resolve. addBookLevels calls get() on them later, when tab contents are
        // built.
        ModEnchantments.ENCHANTMENTS.register(modEventBus);
        context.registerConfig(ModConfig.Type.COMMON, ProgressionConfig.COMMON_SPEC, "advancedbowenchants-common.toml");
        modEventBus.addListener(this::onBuildCreativeModeTabContents);

        MinecraftForge.EVENT_BUS.register(new BowEnchantsEvents());
    }

    private void onBuildCreativeModeTabContents(BuildCreativeModeTabContentsEvent event) {
        // Every tab other than CreativeModeTabs.f_256968_ returns here, so the books land in that
        // one tab only.
        if (!event.getTabKey().equals(CreativeModeTabs.f_256968_)) {
            return;
        }

        addBookLevels(event, ModEnchantments.ENHANCED_POWER, Constants.ENHANCED_POWER_MAX_LEVEL);
        addBookLevels(event, ModEnchantments.FAST_DRAW, Constants.FAST_DRAW_MAX_LEVEL);
        addBookLevels(event, ModEnchantments.ENHANCED_FAST_DRAW, Constants.ENHANCED_FAST_DRAW_MAX_LEVEL);
        addBookLevels(event, ModEnchantments.MACHINE_DRAW, Constants.MACHINE_DRAW_MAX_LEVEL);
        addBookLevels(event, ModEnchantments.REALITY_FRACTURE, Constants.REALITY_FRACTURE_MAX_LEVEL);
    }

    private void addBookLevels(BuildCreativeModeTabContentsEvent event, RegistryObject<Enchantment> enchantment, int maxLevel) {
        // Levels run from 1 to maxLevel inclusive. With the current maxima of 5, 5, 5, 1 and 5,
        // the tab gains 21 books in the order of the calls above.
        for (int level = 1; level <= maxLevel; ++level) {
            event.m_246342_(EnchantedBookItem.m_41161_(new EnchantmentInstance(enchantment.get(), level)));
        }
    }
}
