/*
 * Declares one DeferredRegister of enchantments under BowEnchants.MODID and five entries in it.
 * Each entry supplies a fresh instance of its class. The RegistryObject fields are filled only
 * after BowEnchants attaches ENCHANTMENTS to the mod event bus, so their get() is usable only from
 * registration onward. BowEnchants and AnvilProgressionResolver both read them.
 */
package com.velroria.bowenchants.registry;

import com.velroria.bowenchants.BowEnchants;
import com.velroria.bowenchants.enchant.EnhancedFastDrawEnchantment;
import com.velroria.bowenchants.enchant.EnhancedPowerEnchantment;
import com.velroria.bowenchants.enchant.FastDrawEnchantment;
import com.velroria.bowenchants.enchant.MachineDrawEnchantment;
import com.velroria.bowenchants.enchant.RealityFractureEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEnchantments {

    /**
     * Every entry below must be added before this register is attached to the bus, which holds
     * because all the fields are static initializers of this class.
     */
    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, BowEnchants.MODID);

    /**
     * The path strings combine with the mod id into ids such as bowenchants:enhanced_power.
     * Renaming one changes the id stored on already enchanted items.
     */
    public static final RegistryObject<Enchantment> ENHANCED_POWER = ENCHANTMENTS.register(
            "enhanced_power",
            EnhancedPowerEnchantment::new
    );

    public static final RegistryObject<Enchantment> FAST_DRAW = ENCHANTMENTS.register(
            "fast_draw",
            FastDrawEnchantment::new
    );

    public static final RegistryObject<Enchantment> ENHANCED_FAST_DRAW = ENCHANTMENTS.register(
            "enhanced_fast_draw",
            EnhancedFastDrawEnchantment::new
    );

    public static final RegistryObject<Enchantment> MACHINE_DRAW = ENCHANTMENTS.register(
            "machine_draw",
            MachineDrawEnchantment::new
    );

    public static final RegistryObject<Enchantment> REALITY_FRACTURE = ENCHANTMENTS.register(
            "reality_fracture",
            RealityFractureEnchantment::new
    );

    private ModEnchantments() {
    }
}
