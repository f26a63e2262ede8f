/*
 * Works out a custom anvil result from a bow on the left and a catalyst stack on the right.
 * resolve reads the bow's enchantments and asks findPreferredMatchingStep for the best table step
 * whose source level and catalyst both fit. It then builds a copy of the bow with the source
 * enchantment swapped for the target. The result reports that copy, the catalyst count to consume
 * and the XP levels to charge. Config is read through suppliers on every call, and the class keeps
 * no mutable state.
 */
package com.velroria.bowenchants.util;

import com.velroria.bowenchants.registry.ModEnchantments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;

public final class AnvilProgressionResolver {

    /**
     * Each enhanced enchantment has a 5-step chain. The entry step uses AT_LEAST 5, so a source
     * level above 5 also qualifies. Later steps use EXACT, so level 3 matches only the 3-to-4
     * step. List order is the final tie-breaker in selectPreferredStep.
     */
    private static final List<UpgradeStep> UPGRADE_STEPS = List.of(
            new UpgradeStep(() -> Enchantments.f_44988_, 5, LevelMatch.AT_LEAST, ModEnchantments.ENHANCED_POWER::get, 1, ProgressionConfig::enhancedPowerFromPowerV),
            new UpgradeStep(ModEnchantments.ENHANCED_POWER::get, 1, LevelMatch.EXACT, ModEnchantments.ENHANCED_POWER::get, 2, ProgressionConfig::enhancedPower1To2),
            new UpgradeStep(ModEnchantments.ENHANCED_POWER::get, 2, LevelMatch.EXACT, ModEnchantments.ENHANCED_POWER::get, 3, ProgressionConfig::enhancedPower2To3),
            new UpgradeStep(ModEnchantments.ENHANCED_POWER::get, 3, LevelMatch.EXACT, ModEnchantments.ENHANCED_POWER::get, 4, ProgressionConfig::enhancedPower3To4),
            new UpgradeStep(ModEnchantments.ENHANCED_POWER::get, 4, LevelMatch.EXACT, ModEnchantments.ENHANCED_POWER::get, 5, ProgressionConfig::enhancedPower4To5),
            new UpgradeStep(ModEnchantments.FAST_DRAW::get, 5, LevelMatch.AT_LEAST, ModEnchantments.ENHANCED_FAST_DRAW::get, 1, ProgressionConfig::enhancedFastDrawFromFastDrawV),
            new UpgradeStep(ModEnchantments.ENHANCED_FAST_DRAW::get, 1, LevelMatch.EXACT, ModEnchantments.ENHANCED_FAST_DRAW::get, 2, ProgressionConfig::enhancedFastDraw1To2),
            new UpgradeStep(ModEnchantments.ENHANCED_FAST_DRAW::get, 2, LevelMatch.EXACT, ModEnchantments.ENHANCED_FAST_DRAW::get, 3, ProgressionConfig::enhancedFastDraw2To3),
            new UpgradeStep(ModEnchantments.ENHANCED_FAST_DRAW::get, 3, LevelMatch.EXACT, ModEnchantments.ENHANCED_FAST_DRAW::get, 4, ProgressionConfig::enhancedFastDraw3To4),
            new UpgradeStep(ModEnchantments.ENHANCED_FAST_DRAW::get, 4, LevelMatch.EXACT, ModEnchantments.ENHANCED_FAST_DRAW::get, 5, ProgressionConfig::enhancedFastDraw4To5)
    );

    private AnvilProgressionResolver() {
    }

    public static Optional<AnvilProgressionResult> resolve(ItemStack left, ItemStack right) {
        // If m_41619_ is true for either stack, no result is produced.
        if (left.m_41619_() || right.m_41619_()) {
            return Optional.empty();
        }

        if (!isValidBowStack(left)) {
            return Optional.empty();
        }

        // This map is keyed by Enchantment. An enchantment not on the bow reads as level 0 later,
        // which fails every step, because each step needs at least 1.
        Map<Enchantment, Integer> existingEnchantments = EnchantmentHelper.m_44831_(left);
        UpgradeStep matchedStep = findPreferredMatchingStep(existingEnchantments, right);
        if (matchedStep == null) {
            return Optional.empty();
        }

        // The chosen step already passed matchesCatalyst. The config is read again here to get the
        // count and XP cost that go into the result.
        ProgressionConfig.StepConfig config = matchedStep.config().get();
        Item expectedCatalyst = resolveCatalyst(config.catalystItemId());
        if (expectedCatalyst == null) {
            return Optional.empty();
        }
        if (!right.m_150930_(expectedCatalyst) || right.m_41613_() < config.catalystCount()) {
            return Optional.empty();
        }

        // The output is a copy, so the caller's left stack is never modified here.
        ItemStack output = left.m_41777_();
        Map<Enchantment, Integer> outputEnchantments = new HashMap<>(existingEnchantments);
        // Remove runs before put. For same-enchantment steps such as ENHANCED_POWER 2 to 3, the
        // put then restores it at the new level. For entry steps such as FAST_DRAW 5 to
        // ENHANCED_FAST_DRAW 1, the source is dropped. All other enchantments are carried over
        // unchanged.
        outputEnchantments.remove(matchedStep.sourceEnchantment().get());
        outputEnchantments.put(matchedStep.targetEnchantment().get(), matchedStep.targetLevel());
        EnchantmentHelper.m_44865_(outputEnchantments, output);

        // materialCost is the configured catalyst count, not the size of the right stack. With a
        // count of 3 and a stack of 8, 3 is reported.
        return Optional.of(new AnvilProgressionResult(output, config.catalystCount(), config.xpLevels()));
    }

    /**
     * Walks every step and keeps those where the level test and the catalyst test both pass. The
     * first match is kept, and each later match is weighed against the current pick. It returns
     * null when nothing matches.
     */
    private static UpgradeStep findPreferredMatchingStep(Map<Enchantment, Integer> existingEnchantments, ItemStack catalystStack) {
        UpgradeStep matchedStep = null;
        for (UpgradeStep step : UPGRADE_STEPS) {
            int actualLevel = existingEnchantments.getOrDefault(step.sourceEnchantment().get(), 0);
            if (!step.levelMatch().matches(actualLevel, step.sourceLevel())) {
                continue;
            }
            if (!matchesCatalyst(step, catalystStack)) {
                continue;
            }
            if (matchedStep == null) {
                matchedStep = step;
                continue;
            }
            matchedStep = selectPreferredStep(matchedStep, step, existingEnchantments);
        }
        return matchedStep;
    }

    /**
     * Tie-breaks in this order: higher actual level on the bow, then higher required source level,
     * then the earlier step. For example, with ENHANCED_POWER 1 and FAST_DRAW 5 and a catalyst
     * valid for both, 5 beats 1, so the Fast Draw step wins.
     */
    private static UpgradeStep selectPreferredStep(UpgradeStep currentStep, UpgradeStep candidateStep, Map<Enchantment, Integer> existingEnchantments) {
        int currentActualLevel = existingEnchantments.getOrDefault(currentStep.sourceEnchantment().get(), 0);
        int candidateActualLevel = existingEnchantments.getOrDefault(candidateStep.sourceEnchantment().get(), 0);

        if (candidateActualLevel != currentActualLevel) {
            return candidateActualLevel > currentActualLevel ? candidateStep : currentStep;
        }

        if (candidateStep.sourceLevel() != currentStep.sourceLevel()) {
            return candidateStep.sourceLevel() > currentStep.sourceLevel() ? candidateStep : currentStep;
        }

        return currentStep;
    }

    private static boolean matchesCatalyst(UpgradeStep step, ItemStack catalystStack) {
        ProgressionConfig.StepConfig config = step.config().get();
        Item expectedCatalyst = resolveCatalyst(config.catalystItemId());
        // A catalyst that cannot be resolved fails the step. A stack smaller than catalystCount
        // fails it too, for example 2 items against a required 3.
        return expectedCatalyst != null
                && catalystStack.m_150930_(expectedCatalyst)
                && catalystStack.m_41613_() >= config.catalystCount();
    }

    /**
     * A null from either lookup, or the registry answering Items.f_41852_, yields null. Callers
     * treat that as no usable catalyst, so the step cannot match.
     */
    private static Item resolveCatalyst(String catalystItemId) {
        ResourceLocation itemId = ResourceLocation.m_135820_(catalystItemId);
        if (itemId == null) {
            return null;
        }

        Item item = ForgeRegistries.ITEMS.getValue(itemId);
        if (item == null || item == Items.f_41852_) {
            return null;
        }
        return item;
    }

    private static boolean isValidBowStack(ItemStack stack) {
        return stack.m_204117_(Tags.Items.TOOLS_BOWS) || stack.m_41720_() instanceof BowItem;
    }

    /**
     * materialCost and levelCost come from the matched step's config. The output already carries
     * the upgraded enchantments.
     */
    public record AnvilProgressionResult(ItemStack output, int materialCost, int levelCost) {
    }

    /**
     * Compares the level on the bow against the level a step requires.
     */
    private enum LevelMatch {
        EXACT {
            @Override
            boolean matches(int actualLevel, int requiredLevel) {
                return actualLevel == requiredLevel;
            }
        },
        AT_LEAST {
            @Override
            boolean matches(int actualLevel, int requiredLevel) {
                return actualLevel >= requiredLevel;
            }
        };

        abstract boolean matches(int actualLevel, int requiredLevel);
    }

    /**
     * Suppliers delay the lookup of registry objects and config until resolve runs. That matters
     * because the static step list is built when this class loads, possibly before registration
     * has filled them.
     */
    private record UpgradeStep(Supplier<Enchantment> sourceEnchantment,
                               int sourceLevel,
                               LevelMatch levelMatch,
                               Supplier<Enchantment> targetEnchantment,
                               int targetLevel,
                               Supplier<ProgressionConfig.StepConfig> config) {
    }
}
