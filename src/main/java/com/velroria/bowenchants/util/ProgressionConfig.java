/*
 * Builds one Forge common config spec in a static initializer: per-step anvil upgrade costs for
 * two enchantment chains, numeric tuning values, and one compatibility toggle. The static block
 * fills the private handles once, and the public accessors read them again on every call. The
 * level formulas combine a base value with a per-level step. Values are only meaningful once
 * COMMON_SPEC has been registered and loaded.
 */
package com.velroria.bowenchants.util;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ProgressionConfig {
    /**
     * Assigned last in the static block, after every push has been popped, so the built spec holds
     * the whole tree.
     */
    public static final ForgeConfigSpec COMMON_SPEC;

    /**
     * Shared bounds for all five tuning doubles; a file value outside 0 to 100 fails the range
     * check.
     */
    private static final double TUNING_MIN = 0.0D;
    private static final double TUNING_MAX = 100.0D;

    /**
     * Each StepValues holds the catalyst, count and XP handles for one upgrade step of a chain.
     */
    private static final StepValues ENHANCED_POWER_FROM_POWER_V;
    private static final StepValues ENHANCED_POWER_1_TO_2;
    private static final StepValues ENHANCED_POWER_2_TO_3;
    private static final StepValues ENHANCED_POWER_3_TO_4;
    private static final StepValues ENHANCED_POWER_4_TO_5;

    private static final StepValues ENHANCED_FAST_DRAW_FROM_FAST_DRAW_V;
    private static final StepValues ENHANCED_FAST_DRAW_1_TO_2;
    private static final StepValues ENHANCED_FAST_DRAW_2_TO_3;
    private static final StepValues ENHANCED_FAST_DRAW_3_TO_4;
    private static final StepValues ENHANCED_FAST_DRAW_4_TO_5;

    private static final ForgeConfigSpec.DoubleValue ENHANCED_POWER_BASE_MULTIPLIER;
    private static final ForgeConfigSpec.DoubleValue ENHANCED_POWER_MULTIPLIER_PER_LEVEL_STEP;
    private static final ForgeConfigSpec.DoubleValue FAST_DRAW_BONUS_PER_LEVEL;
    private static final ForgeConfigSpec.DoubleValue ENHANCED_FAST_DRAW_BASE_BONUS;
    private static final ForgeConfigSpec.DoubleValue ENHANCED_FAST_DRAW_BONUS_PER_LEVEL_STEP;
    private static final ForgeConfigSpec.BooleanValue ARMAGEDDON_BOSS_ARROW_IMMUNITY_BYPASS_ENABLED;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every push must be matched by a pop. Keys nest under the current path, for example
        // progression.enhanced_power.from_power_v.catalyst.
        builder.push("progression");

        // Step keys such as 1_to_2 appear under both chains. They stay distinct only because of
        // this enclosing section.
        builder.push("enhanced_power");
        ENHANCED_POWER_FROM_POWER_V = defineStep(builder, "from_power_v",
                "minecraft:netherite_ingot", 1, 30);
        ENHANCED_POWER_1_TO_2 = defineStep(builder, "1_to_2",
                "minecraft:echo_shard", 1, 35);
        ENHANCED_POWER_2_TO_3 = defineStep(builder, "2_to_3",
                "minecraft:conduit", 1, 40);
        ENHANCED_POWER_3_TO_4 = defineStep(builder, "3_to_4",
                "minecraft:dragon_breath", 1, 45);
        ENHANCED_POWER_4_TO_5 = defineStep(builder, "4_to_5",
                "minecraft:dragon_head", 1, 50);
        builder.pop();

        builder.push("enhanced_fast_draw");
        ENHANCED_FAST_DRAW_FROM_FAST_DRAW_V = defineStep(builder, "from_fast_draw_v",
                "minecraft:ghast_tear", 1, 20);
        ENHANCED_FAST_DRAW_1_TO_2 = defineStep(builder, "1_to_2",
                "minecraft:wither_skeleton_skull", 1, 25);
        ENHANCED_FAST_DRAW_2_TO_3 = defineStep(builder, "2_to_3",
                "minecraft:totem_of_undying", 1, 30);
        ENHANCED_FAST_DRAW_3_TO_4 = defineStep(builder, "3_to_4",
                "minecraft:shulker_shell", 1, 35);
        ENHANCED_FAST_DRAW_4_TO_5 = defineStep(builder, "4_to_5",
                "minecraft:nether_star", 1, 40);
        builder.pop();

        // Closes progression so that tuning and compat become top-level sections beside it.
        builder.pop();

        // tuning.enhanced_power shares its last segment with progression.enhanced_power but sits
        // under a different parent, so the keys do not collide.
        builder.push("tuning");
        builder.push("enhanced_power");
        ENHANCED_POWER_BASE_MULTIPLIER = builder
                .comment("Base projectile damage multiplier at Enhanced Power I.")
                .defineInRange("base_multiplier", 2.0D, TUNING_MIN, TUNING_MAX);
        ENHANCED_POWER_MULTIPLIER_PER_LEVEL_STEP = builder
                .comment("Additional projectile damage multiplier applied per Enhanced Power level above I.")
                .defineInRange("multiplier_per_level_step", 0.25D, TUNING_MIN, TUNING_MAX);
        builder.pop();

        builder.push("fast_draw");
        FAST_DRAW_BONUS_PER_LEVEL = builder
                .comment("Additional draw-speed bonus applied per Fast Draw level.")
                .defineInRange("bonus_per_level", 0.05D, TUNING_MIN, TUNING_MAX);
        builder.pop();

        builder.push("enhanced_fast_draw");
        ENHANCED_FAST_DRAW_BASE_BONUS = builder
                .comment("Base draw-speed bonus at Enhanced Fast Draw I.")
                .defineInRange("base_bonus", 0.30D, TUNING_MIN, TUNING_MAX);
        ENHANCED_FAST_DRAW_BONUS_PER_LEVEL_STEP = builder
                .comment("Additional draw-speed bonus applied per Enhanced Fast Draw level above I.")
                .defineInRange("bonus_per_level_step", 0.05D, TUNING_MIN, TUNING_MAX);
        builder.pop();
        builder.pop();

        builder.push("compat");
        builder.push("armageddon");
        ARMAGEDDON_BOSS_ARROW_IMMUNITY_BYPASS_ENABLED = builder
                .comment("When true, allows AbstractArrow hits to damage the affected Armageddon bosses that hard-block arrow direct damage.")
                .define("boss_arrow_immunity_bypass_enabled", true);
        builder.pop();
        builder.pop();

        COMMON_SPEC = builder.build();
    }

    /**
     * Only static members, so no instances are made.
     */
    private ProgressionConfig() {
    }

    /**
     * Returns a fresh snapshot read at call time, so values changed by a config reload show up on
     * the next call.
     */
    public static StepConfig enhancedPowerFromPowerV() {
        return ENHANCED_POWER_FROM_POWER_V.read();
    }

    public static StepConfig enhancedPower1To2() {
        return ENHANCED_POWER_1_TO_2.read();
    }

    public static StepConfig enhancedPower2To3() {
        return ENHANCED_POWER_2_TO_3.read();
    }

    public static StepConfig enhancedPower3To4() {
        return ENHANCED_POWER_3_TO_4.read();
    }

    public static StepConfig enhancedPower4To5() {
        return ENHANCED_POWER_4_TO_5.read();
    }

    public static StepConfig enhancedFastDrawFromFastDrawV() {
        return ENHANCED_FAST_DRAW_FROM_FAST_DRAW_V.read();
    }

    public static StepConfig enhancedFastDraw1To2() {
        return ENHANCED_FAST_DRAW_1_TO_2.read();
    }

    public static StepConfig enhancedFastDraw2To3() {
        return ENHANCED_FAST_DRAW_2_TO_3.read();
    }

    public static StepConfig enhancedFastDraw3To4() {
        return ENHANCED_FAST_DRAW_3_TO_4.read();
    }

    public static StepConfig enhancedFastDraw4To5() {
        return ENHANCED_FAST_DRAW_4_TO_5.read();
    }

    public static double enhancedPowerBaseMultiplier() {
        return ENHANCED_POWER_BASE_MULTIPLIER.get();
    }

    public static double enhancedPowerMultiplierPerLevelStep() {
        return ENHANCED_POWER_MULTIPLIER_PER_LEVEL_STEP.get();
    }

    public static double fastDrawBonusPerLevel() {
        return FAST_DRAW_BONUS_PER_LEVEL.get();
    }

    public static double enhancedFastDrawBaseBonus() {
        return ENHANCED_FAST_DRAW_BASE_BONUS.get();
    }

    public static double enhancedFastDrawBonusPerLevelStep() {
        return ENHANCED_FAST_DRAW_BONUS_PER_LEVEL_STEP.get();
    }

    /**
     * Level 0 or below gives 1.0, a neutral multiplier. Otherwise level 1 gives the base, and each
     * level above adds one step. With the defaults 2.0 and 0.25, level 3 gives 2.0 + 2 × 0.25 =
     * 2.5.
     */
    public static double getEnhancedPowerMultiplier(int level) {
        if (level <= 0) {
            return 1.0D;
        }
        return enhancedPowerBaseMultiplier()
                + ((level - 1) * enhancedPowerMultiplierPerLevelStep());
    }

    /**
     * Purely linear with no base term, unlike the enhanced formulas. With the default 0.05, level
     * 4 gives 4 × 0.05 = 0.20, and level 0 or below gives 0.
     */
    public static double getFastDrawBonus(int level) {
        if (level <= 0) {
            return 0.0D;
        }
        return level * fastDrawBonusPerLevel();
    }

    /**
     * Level 1 gives the base bonus, and each level above adds a step. With the defaults, level 5
     * gives 0.30 + 4 × 0.05 = 0.50. Level 0 or below gives 0.
     */
    public static double getEnhancedFastDrawBonus(int level) {
        if (level <= 0) {
            return 0.0D;
        }
        return enhancedFastDrawBaseBonus()
                + ((level - 1) * enhancedFastDrawBonusPerLevelStep());
    }

    /**
     * Defaults to true when the entry is absent from the file.
     */
    public static boolean armageddonBossArrowImmunityBypassEnabled() {
        return ARMAGEDDON_BOSS_ARROW_IMMUNITY_BYPASS_ENABLED.get();
    }

    /**
     * Pushes the step key, defines three entries under it, then pops. This leaves the builder at
     * the path it had on entry, which the static block's own push/pop pairing relies on. The
     * catalyst string is stored as given, with no item-id check here.
     */
    private static StepValues defineStep(ForgeConfigSpec.Builder builder,
            String key,
            String defaultCatalyst,
            int defaultCount,
            int defaultXpLevels) {
        builder.push(key);
        ForgeConfigSpec.ConfigValue<String> catalyst = builder
                .comment("Exact catalyst item id.")
                .define("catalyst", defaultCatalyst);
        // Count is limited to 1 through 64.
        ForgeConfigSpec.IntValue count = builder
                .comment("Exact catalyst count consumed by anvil.")
                .defineInRange("count", defaultCount, 1, 64);
        // Allows 0 through 100, so an XP cost of zero is a legal setting.
        ForgeConfigSpec.IntValue xpLevels = builder
                .comment("XP level cost applied by anvil.")
                .defineInRange("xp_levels", defaultXpLevels, 0, 100);
        builder.pop();
        return new StepValues(catalyst, count, xpLevels);
    }

    /**
     * An immutable value snapshot handed to callers, so they never touch the config handles.
     */
    public record StepConfig(String catalystItemId, int catalystCount, int xpLevels) {
    }

    /**
     * Private wrapper over the live handles; read() is the only path from them to a StepConfig.
     */
    private record StepValues(
            ForgeConfigSpec.ConfigValue<String> catalyst,
            ForgeConfigSpec.IntValue count,
            ForgeConfigSpec.IntValue xpLevels) {
        /**
         * Calls get() three separate times, once per value.
         */
        private StepConfig read() {
            return new StepConfig(catalyst.get(), count.get(), xpLevels.get());
        }
    }
}
