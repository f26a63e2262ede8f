/*
 * Implements the mod's bow enchantments through Forge event handlers, mostly on the server. A bow
 * release records a pending Reality Fracture level on the player. When a projectile joins on the
 * same game tick, that level is copied onto the projectile, and later hits subtract it from the
 * target's f_19802_. Joining also bakes Enhanced Power into arrow base damage, while other
 * projectiles are scaled in onLivingHurt. Each use tick shortens the draw through Fast Draw and
 * external attributes, or drives Machine Draw's fractional tick removal and automatic release.
 * Per-player progress lives in persistent-data tags, and optional compat lookups are resolved
 * lazily.
 */
package com.velroria.bowenchants.events;

import com.velroria.bowenchants.BowEnchants;
import com.velroria.bowenchants.registry.ModEnchantments;
import com.velroria.bowenchants.util.AnvilProgressionResolver;
import com.velroria.bowenchants.util.Constants;
import com.velroria.bowenchants.util.DrawSpeedState;
import com.velroria.bowenchants.util.LongbowHaloMachineDrawCompat;
import com.velroria.bowenchants.util.MachineDrawPowerResolver;
import com.velroria.bowenchants.util.ProgressionConfig;
import com.mojang.logging.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public class BowEnchantsEvents {

    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Property ids re-registered on the vanilla bow in ClientModEvents so its model can be held at
     * rest while Machine Draw owns the use.
     */
    private static final ResourceLocation BOW_PULLING_PROPERTY = ResourceLocation.withDefaultNamespace("pulling");
    private static final ResourceLocation BOW_PULL_PROPERTY = ResourceLocation.withDefaultNamespace("pull");
    /**
     * Factor applied to both movement impulses while Machine Draw is active, so an impulse of 0.2
     * becomes 1.0.
     */
    private static final float BOW_USE_MOVEMENT_PENALTY_INVERSE = 5.0F;
    /**
     * Projectile key holding the Enhanced Power multiplier; it is written for every projectile but
     * only read by onLivingHurt for projectiles that are not arrows.
     */
    private static final String ENHANCED_POWER_MULTIPLIER_TAG = "bowenchants.enhanced_power_multiplier";
    /**
     * Set once the multiplier has been baked into an arrow's base damage, so a second join of the
     * same arrow does not multiply it again.
     */
    private static final String ENHANCED_POWER_ARROW_APPLIED_TAG = "bowenchants.enhanced_power_arrow_applied";
    /**
     * Player key: running total of ticks applyDrawSpeedAdjustment has removed during the current
     * use; it is dropped on the first tick of each use.
     */
    private static final String DRAW_SPEED_REMOVED_TICKS_TAG = "bowenchants.draw_speed_removed_ticks";
    /**
     * Player key: fractional tick remainder that Machine Draw carries from one use tick to the
     * next, so bonuses below one tick still add up.
     */
    private static final String MACHINE_DRAW_FRACTIONAL_CARRY_TAG = "bowenchants.machine_draw_fractional_carry";
    /**
     * Player key: once set during a use, external multipliers stay neutral for the rest of that
     * use.
     */
    private static final String MACHINE_DRAW_EXTERNAL_SUPPRESSION_LATCH_TAG = "bowenchants.machine_draw_external_suppression_latch";
    /**
     * Player keys written on arrow release and consumed by a projectile that joins the world on
     * the same game time.
     */
    private static final String REALITY_FRACTURE_PENDING_LEVEL_TAG = "bowenchants.reality_fracture_pending_level";
    private static final String REALITY_FRACTURE_PENDING_FIRE_TIME_TAG = "bowenchants.reality_fracture_pending_fire_time";
    /**
     * Projectile key: number of f_19802_ ticks removed from a target this projectile damages.
     */
    private static final String REALITY_FRACTURE_REDUCTION_TICKS_TAG = "bowenchants.reality_fracture_reduction_ticks";
    private static final ResourceLocation TOO_MANY_BOWS_DRAW_SPEED_ATTRIBUTE = ResourceLocation.fromNamespaceAndPath("too_many_bows", "bow_draw_speed");
    private static final ResourceLocation ATTRIBUTESLIB_DRAW_SPEED_ATTRIBUTE = ResourceLocation.fromNamespaceAndPath("attributeslib", "draw_speed");
    /**
     * Attribute ids probed in the registry once; ids that are not registered are skipped, so
     * either or both may be absent.
     */
    private static final ResourceLocation[] KNOWN_EXTERNAL_DRAW_SPEED_ATTRIBUTES = new ResourceLocation[] {
            TOO_MANY_BOWS_DRAW_SPEED_ATTRIBUTE,
            ATTRIBUTESLIB_DRAW_SPEED_ATTRIBUTE
    };
    /**
     * Entity type ids whose arrow hits are resolved by applyArmageddonBossArrowDamage inside
     * onProjectileImpact when the config flag is on.
     */
    private static final Set<ResourceLocation> ARMAGEDDON_ARROW_IMMUNE_BOSS_ENTITY_IDS = Set.of(
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "arion_tyrant_of_the_emerald_wrath_soldat"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "arion_tyrantofthe_emerald_wrath_ravager"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "bringer_of_doom"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "bringer_of_doom_p_2"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "elvenite_paladin"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "nyxaris_the_veil_of_oblivion"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "sanghor_lord_of_blood"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "sanghor_lord_of_bloodp_2"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "the_discord"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "the_discord_illusion"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "the_famine"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "zoranth_newborn_of_the_zenith"),
            ResourceLocation.fromNamespaceAndPath("armageddon_mod", "zoranththe_forgotten_one")
    );
    /**
     * On the client, external draw-speed multipliers count only for items in the vanilla
     * namespace; too_many_bows items are excluded explicitly.
     */
    private static final String CLIENT_EXTERNAL_DRAW_SPEED_NAMESPACE_VANILLA = "minecraft";
    private static final String CLIENT_EXTERNAL_DRAW_SPEED_NAMESPACE_TOO_MANY_BOWS = "too_many_bows";
    /**
     * Multipliers are compared with this value, and bonus equals multiplier minus one.
     */
    private static final double DRAW_SPEED_NEUTRAL_MULTIPLIER = 1.0D;
    /**
     * Bounds applied to each external attribute value and again to their product.
     */
    private static final double EXTERNAL_DRAW_SPEED_MULTIPLIER_MIN = 0.05D;
    private static final double EXTERNAL_DRAW_SPEED_MULTIPLIER_MAX = 10.0D;
    /**
     * Looked up by name through reflection; if the class cannot be loaded, the infuser sync stays
     * off.
     */
    private static final String ENCHANTING_INFUSER_MENU_CLASS_NAME = "fuzs.enchantinginfuser.world.inventory.InfuserMenu";

    /**
     * Lazily filled caches using double-checked locking on the class. The flags are written last
     * and are volatile, so a reader that sees a flag as true also sees the array or methods stored
     * before it.
     */
    private static volatile boolean externalDrawSpeedAttributesResolved;
    private static volatile Attribute[] resolvedExternalDrawSpeedAttributes = new Attribute[0];
    private static volatile boolean enchantingInfuserCompatResolved;
    private static volatile Class<?> enchantingInfuserMenuClass;
    private static volatile Method enchantingInfuserGetValidEnchantmentsMethod;
    private static volatile Method enchantingInfuserSetAndSyncEnchantmentsMethod;

    /**
     * Runs at highest priority on the server so the arrow's damage to a listed boss is dealt here
     * first. The impact result then keeps the normal hit from also applying. If the config is off,
     * or the hit is not an arrow striking a listed living entity, the event is untouched.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onProjectileImpact(ProjectileImpactEvent event) {
        if (!ProgressionConfig.armageddonBossArrowImmunityBypassEnabled()) {
            return;
        }
        if (event.getProjectile().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) {
            return;
        }
        if (!(event.getRayTraceResult() instanceof EntityHitResult entityHitResult)) {
            return;
        }
        if (!(entityHitResult.m_82443_() instanceof LivingEntity target)) {
            return;
        }
        if (!isAffectedArmageddonArrowImmuneBoss(target)) {
            return;
        }

        // Only overrides the impact when the direct hurt call succeeded; zero damage or a rejected
        // hurt leaves the normal handling in place.
        if (!applyArmageddonBossArrowDamage(arrow, target)) {
            return;
        }

        // A positive m_36796_ lets the arrow skip this entity and keep flying; otherwise it stops
        // here without the impact dealing more damage.
        event.setImpactResult(arrow.m_36796_() > 0
                ? ProjectileImpactEvent.ImpactResult.SKIP_ENTITY
                : ProjectileImpactEvent.ImpactResult.STOP_AT_CURRENT_NO_DAMAGE);
    }

    /**
     * Server only. When the resolver yields a result, its output, material cost and level cost
     * replace the anvil's; an empty result leaves the event untouched.
     */
    @SubscribeEvent
    public void onAnvilUpdate(AnvilUpdateEvent event) {
        Player player = event.getPlayer();
        if (player == null || player.m_9236_().m_5776_()) {
            return;
        }

        AnvilProgressionResolver.resolve(event.getLeft(), event.getRight()).ifPresent(result -> {
            event.setOutput(result.output());
            event.setMaterialCost(result.materialCost());
            event.setCost(result.levelCost());
        });
    }

    /**
     * Syncs the infuser menu as soon as it opens, before the first player tick runs.
     */
    @SubscribeEvent
    public void onPlayerContainerOpen(PlayerContainerEvent.Open event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        syncEnchantingInfuserCompatibilityState(event.getEntity());
    }

    /**
     * Repeats the sync at the start of every server player tick, so the menu tracks changes to its
     * first slot while it stays open.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        if (event.player.m_9236_().m_5776_()) return; // server only

        syncEnchantingInfuserCompatibilityState(event.player);
    }

    /**
     * Registered at lowest priority, so it sees the bow and ammo state after other listeners. Any
     * stale pending Reality Fracture is cleared first, so an off-hand, ammo-less or unenchanted
     * release leaves nothing pending.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onArrowLoose(ArrowLooseEvent event) {
        if (event.getLevel().m_5776_()) return;

        Player player = event.getEntity();
        clearPendingRealityFracture(player);
        if (player.m_7655_() != InteractionHand.MAIN_HAND) return;
        if (!event.hasAmmo()) return;

        int level = EnchantmentHelper.m_44843_(ModEnchantments.REALITY_FRACTURE.get(), event.getBow());
        int reductionTicks = getRealityFractureReductionTicks(level);
        if (reductionTicks <= 0) return;

        CompoundTag persistentData = player.getPersistentData();
        persistentData.m_128405_(REALITY_FRACTURE_PENDING_LEVEL_TAG, level);
        // The stored game time must equal the projectile's join time for onEntityJoinLevel to
        // transfer the level.
        persistentData.m_128356_(REALITY_FRACTURE_PENDING_FIRE_TIME_TAG, event.getLevel().m_46467_());
    }

    /**
     * The multiplier is read from the shooter's main-hand item when the projectile spawns. Arrows
     * get it baked into base damage and are flagged, so neither onLivingHurt nor a later join (an
     * arrow loaded again with its chunk) applies it again; other projectiles only carry the tag.
     */
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof Projectile projectile)) return;
        if (!(projectile.m_19749_() instanceof LivingEntity livingEntity)) return;
        // Reality Fracture tagging applies only to projectiles owned by a player, and it runs
        // before the Enhanced Power check, so a missing Enhanced Power level does not skip it.
        if (livingEntity instanceof Player player) {
            applyRealityFractureProjectileTag(projectile, player, event.getLevel().m_46467_());
        }
        ItemStack mainhand = livingEntity.m_21205_();

        int enhancedPowerLevel = EnchantmentHelper.m_44843_(ModEnchantments.ENHANCED_POWER.get(), mainhand);
        if (enhancedPowerLevel <= 0) return;

        double damageMultiplier = ProgressionConfig.getEnhancedPowerMultiplier(enhancedPowerLevel);
        projectile.getPersistentData().m_128347_(ENHANCED_POWER_MULTIPLIER_TAG, damageMultiplier);

        if (projectile instanceof AbstractArrow arrow && !projectile.getPersistentData().m_128471_(ENHANCED_POWER_ARROW_APPLIED_TAG)) {
            // For example, a base damage of 2.0 with a multiplier of 1.5 becomes 3.0.
            arrow.m_36781_(arrow.m_36789_() * damageMultiplier);
            projectile.getPersistentData().m_128379_(ENHANCED_POWER_ARROW_APPLIED_TAG, true);
        }
    }

    /**
     * Lowest priority and a positive amount are required, so the invulnerability reduction happens
     * only for hits that still deal damage after other listeners.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (event.getAmount() <= 0.0F) return;
        if (!(event.getSource().m_7640_() instanceof Projectile projectile)) return;

        applyRealityFractureReduction(event.getEntity(), projectile, "living_damage");
    }

    /**
     * Runs on both sides every use tick. Off-hand use only clears the Longbow Halo state on the
     * server. With Machine Draw on the server, the duration is recomputed from the fractional
     * carry, compat cadence may adjust it, and once the gate passes the use is released and
     * restarted in the same tick for repeat fire. Otherwise the Fast Draw adjustment applies on
     * both sides.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingEntityUseItemTick(LivingEntityUseItemEvent.Tick event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.m_7655_() != InteractionHand.MAIN_HAND) {
            if (!player.m_9236_().m_5776_()) {
                LongbowHaloMachineDrawCompat.clearState(player);
            }
            return;
        }
        ItemStack usedStack = event.getItem();
        boolean isClientSide = player.m_9236_().m_5776_();

        int machineDrawLevel = EnchantmentHelper.m_44843_(ModEnchantments.MACHINE_DRAW.get(), usedStack);
        if (!isClientSide && machineDrawLevel > 0) {
            int finalDuration = applyMachineDrawServerDrawSpeedAdjustment(event, player, usedStack);
            boolean longbowHaloCompatActive = LongbowHaloMachineDrawCompat.isInteractionActive(
                    player, usedStack, InteractionHand.MAIN_HAND);
            if (longbowHaloCompatActive) {
                finalDuration = LongbowHaloMachineDrawCompat.applyCadenceDuration(player, usedStack, finalDuration);
            } else {
                LongbowHaloMachineDrawCompat.clearState(player);
            }
            if (!player.m_6298_(usedStack).m_41619_()) {
                int releaseDuration = player.m_21212_();
                // Charge is taken from the player's remaining use ticks rather than from
                // finalDuration computed above.
                int chargeTicks = getChargeTicksFromDuration(usedStack, releaseDuration);
                float resolvedGatePower = MachineDrawPowerResolver.resolveReleasePower(player, usedStack, chargeTicks);
                boolean compatReleaseReady = longbowHaloCompatActive && LongbowHaloMachineDrawCompat.isReleaseReady(player);
                boolean specialShot = longbowHaloCompatActive && LongbowHaloMachineDrawCompat.isCurrentShotSpecial(player);
                // A special compat shot also needs the compat's required charge ticks; ordinary
                // shots pass this check without it.
                boolean specialBranchReady = !specialShot
                        || (chargeTicks >= LongbowHaloMachineDrawCompat.getSpecialShotRequiredChargeTicks());
                // With compat active, its readiness decides the release; otherwise the resolved
                // power must reach the full-charge threshold.
                boolean shouldRelease = longbowHaloCompatActive
                        ? (compatReleaseReady && specialBranchReady)
                        : (resolvedGatePower >= Constants.MACHINE_DRAW_FULL_CHARGE_THRESHOLD);
                // Stopping and then restarting main-hand use fires the shot and begins a new draw.
                // The reset duration and zeroed carry make that draw start clean.
                if (shouldRelease) {
                    player.m_21253_();
                    player.m_6672_(InteractionHand.MAIN_HAND);
                    finalDuration = Constants.BOW_USE_DURATION_RESET_TICKS;
                    resetMachineDrawFractionalCarry(player);

                    if (longbowHaloCompatActive) {
                        LongbowHaloMachineDrawCompat.onShotReleased(player);
                    }
                }
            }
            // The duration is written even without a release, so this tick's draw-speed reduction
            // still applies.
            event.setDuration(finalDuration);
            return;
        }

        // A server tick without Machine Draw discards carry, latch and compat state, so a later
        // Machine Draw use starts fresh.
        if (!isClientSide) {
            clearMachineDrawCarryAndLatch(player);
            LongbowHaloMachineDrawCompat.clearState(player);
        }

        event.setDuration(applyDrawSpeedAdjustment(event, player, usedStack));
    }

    /**
     * Spreads the bonus over the draw. Each tick removes floor(charge*bonus) minus
     * floor((charge-1)*bonus) ticks, so across n charge ticks about n*bonus ticks are removed. On
     * the client, external multipliers count only for vanilla-namespace items. On the server, a
     * boost above neutral is dropped when an earlier handler already changed the duration, so it
     * is not applied twice.
     */
    private static int applyDrawSpeedAdjustment(LivingEntityUseItemEvent.Tick event, Player player, ItemStack mainhand) {
        CompoundTag persistentData = player.getPersistentData();
        // The first tick of a use drops the count of ticks taken off the previous one.
        if (player.m_21252_() <= 1) {
            persistentData.m_128473_(DRAW_SPEED_REMOVED_TICKS_TAG);
        }
        // Enchantment and external multipliers compose. For example, a Fast Draw bonus of 0.5
        // (multiplier 1.5) with an external 1.2 gives 1.8, a bonus of 0.8.
        double enchantMultiplier = DRAW_SPEED_NEUTRAL_MULTIPLIER + getDrawSpeedBonus(mainhand);
        double externalMultiplier = getExternalDrawSpeedMultiplier(player);
        if (player.m_9236_().m_5776_()) {
            if (!shouldApplyExternalMultiplierOnClient(mainhand)) {
                externalMultiplier = DRAW_SPEED_NEUTRAL_MULTIPLIER;
            }
        } else if (externalMultiplier > DRAW_SPEED_NEUTRAL_MULTIPLIER && isDurationAlreadyAdjustedBeforeThisHandler(event, player)) {
            externalMultiplier = DRAW_SPEED_NEUTRAL_MULTIPLIER;
        }
        double totalMultiplier = enchantMultiplier * externalMultiplier;
        double drawSpeedBonus = totalMultiplier - DRAW_SPEED_NEUTRAL_MULTIPLIER;

        // A zero or negative net bonus, such as an external slowdown that outweighs the
        // enchantment, returns the duration as is; this method never lengthens a draw.
        if (drawSpeedBonus <= 0.0D) {
            return event.getDuration();
        }

        int previousDuration = event.getDuration();
        // Charge ticks come from the event duration, which may already include changes made by
        // earlier handlers. The ticks this handler has already taken off are not charge, so they
        // are left out; otherwise each removed tick would raise the next tick's share.
        int removedTicks = persistentData.m_128451_(DRAW_SPEED_REMOVED_TICKS_TAG);
        int ticksUsingItem = getChargeTicksFromDuration(mainhand, previousDuration) - removedTicks;
        // With a bonus of 0.5, charge ticks 1, 2, 3 and 4 remove 0, 1, 0 and 1 ticks, so one tick
        // is removed every other tick.
        int extraTicks = getExtraTicksForUseProgress(ticksUsingItem, drawSpeedBonus);

        if (extraTicks <= 0) {
            return event.getDuration();
        }

        persistentData.m_128405_(DRAW_SPEED_REMOVED_TICKS_TAG, removedTicks + extraTicks);

        // Floored at zero so a large removal cannot make the duration negative.
        return Math.max(0, previousDuration - extraTicks);
    }

    /**
     * Removes whole ticks from an accumulating fraction: each tick adds the bonus to the stored
     * carry, takes the integer part off the duration and keeps the remainder. With a bonus of 0.4
     * the carry goes 0.4, 0.8, then 1.2 removes one tick and leaves 0.2, then 0.6, then about 1.0
     * removes another, so 2 ticks go every 5. It starts from the player's remaining ticks unless
     * the latch has switched it to the event's duration.
     */
    private static int applyMachineDrawServerDrawSpeedAdjustment(LivingEntityUseItemEvent.Tick event, Player player, ItemStack mainhand) {
        int baselineDuration = player.m_21212_();
        int eventDuration = event.getDuration();

        CompoundTag persistentData = player.getPersistentData();
        int ticksUsingItem = player.m_21252_();
        // The first tick of a use resets both the carry and the latch, so nothing leaks in from
        // the previous draw.
        if (ticksUsingItem <= 1) {
            resetMachineDrawFractionalCarry(player);
            persistentData.m_128473_(MACHINE_DRAW_EXTERNAL_SUPPRESSION_LATCH_TAG);
        }

        double enchantMultiplier = DRAW_SPEED_NEUTRAL_MULTIPLIER + getDrawSpeedBonus(mainhand);
        double externalMultiplier = getExternalDrawSpeedMultiplier(player);
        boolean preAdjustedDuration = isDurationAlreadyAdjustedBeforeThisHandler(event, player);
        boolean externalSuppressedByGuard = persistentData.m_128471_(MACHINE_DRAW_EXTERNAL_SUPPRESSION_LATCH_TAG);

        // The latch trips only when an external boost exists and an earlier handler already
        // changed the duration. After that it stays set until the next use starts or Machine Draw
        // stops, so the working duration cannot switch mid-draw.
        if (!externalSuppressedByGuard && externalMultiplier > DRAW_SPEED_NEUTRAL_MULTIPLIER && preAdjustedDuration) {
            externalSuppressedByGuard = true;
            persistentData.m_128379_(MACHINE_DRAW_EXTERNAL_SUPPRESSION_LATCH_TAG, true);
        }

        if (externalSuppressedByGuard) {
            externalMultiplier = DRAW_SPEED_NEUTRAL_MULTIPLIER;
        }

        // When latched, the duration from earlier handlers is kept and only the enchantment bonus
        // is added. Otherwise the player's own remaining ticks are the base, which discards other
        // handlers' changes.
        int workingDuration = externalSuppressedByGuard
                ? eventDuration
                : baselineDuration;
        double totalMultiplier = enchantMultiplier * externalMultiplier;
        double drawSpeedBonus = totalMultiplier - DRAW_SPEED_NEUTRAL_MULTIPLIER;

        // A zero or negative net bonus removes nothing and zeroes the carry, so no leftover
        // fraction applies later.
        if (drawSpeedBonus <= 0.0D) {
            resetMachineDrawFractionalCarry(player);
            return workingDuration;
        }

        double fractionalCarry = persistentData.m_128459_(MACHINE_DRAW_FRACTIONAL_CARRY_TAG);
        double carryWithBonus = fractionalCarry + drawSpeedBonus;
        int extraTicks = (int) Math.floor(carryWithBonus);
        double nextCarry = carryWithBonus - extraTicks;
        int adjustedDuration = Math.max(0, workingDuration - extraTicks);

        persistentData.m_128347_(MACHINE_DRAW_FRACTIONAL_CARRY_TAG, nextCarry);
        return adjustedDuration;
    }

    /**
     * Zeroes the carry; this is called at use start, after an automatic release and when the bonus
     * is not positive.
     */
    private static void resetMachineDrawFractionalCarry(Player player) {
        CompoundTag persistentData = player.getPersistentData();
        persistentData.m_128347_(MACHINE_DRAW_FRACTIONAL_CARRY_TAG, 0.0D);
    }

    /**
     * Removes both Machine Draw keys outright; this is used when a server tick runs without
     * Machine Draw.
     */
    private static void clearMachineDrawCarryAndLatch(Player player) {
        CompoundTag persistentData = player.getPersistentData();
        persistentData.m_128473_(MACHINE_DRAW_FRACTIONAL_CARRY_TAG);
        persistentData.m_128473_(MACHINE_DRAW_EXTERNAL_SUPPRESSION_LATCH_TAG);
    }

    /**
     * Compares against the player's own remaining ticks; any difference means another listener
     * changed the duration earlier in this event.
     */
    private static boolean isDurationAlreadyAdjustedBeforeThisHandler(LivingEntityUseItemEvent.Tick event, Player player) {
        return event.getDuration() != player.m_21212_();
    }

    /**
     * Only items whose registry namespace is the vanilla one return true; a missing key and
     * too_many_bows items return false.
     */
    private static boolean shouldApplyExternalMultiplierOnClient(ItemStack stack) {
        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        if (itemId == null) {
            return false;
        }

        String namespace = itemId.m_135827_();
        if (CLIENT_EXTERNAL_DRAW_SPEED_NAMESPACE_TOO_MANY_BOWS.equals(namespace)) {
            return false;
        }
        return CLIENT_EXTERNAL_DRAW_SPEED_NAMESPACE_VANILLA.equals(namespace);
    }

    /**
     * Multiplies every resolved attribute the player has, each clamped to 0.05–10, and clamps the
     * product again. For example, values 2.0 and 8.0 give 16.0, which is clamped to 10.0. With no
     * attributes the result stays 1.0.
     */
    private static double getExternalDrawSpeedMultiplier(Player player) {
        double multiplier = DRAW_SPEED_NEUTRAL_MULTIPLIER;

        for (Attribute attribute : getResolvedExternalDrawSpeedAttributes()) {
            AttributeInstance attributeInstance = player.m_21051_(attribute);
            if (attributeInstance == null) {
                continue;
            }

            double clampedAttributeValue = Mth.m_14008_(attributeInstance.m_22135_(), EXTERNAL_DRAW_SPEED_MULTIPLIER_MIN,
                    EXTERNAL_DRAW_SPEED_MULTIPLIER_MAX);
            multiplier *= clampedAttributeValue;
        }

        return Mth.m_14008_(multiplier, EXTERNAL_DRAW_SPEED_MULTIPLIER_MIN, EXTERNAL_DRAW_SPEED_MULTIPLIER_MAX);
    }

    /**
     * The first call resolves the known ids against the attribute registry and keeps only the
     * registered ones, in their listed order. The array is published before the volatile flag. Ids
     * that were missing on that first call are never looked up again.
     */
    private static Attribute[] getResolvedExternalDrawSpeedAttributes() {
        if (externalDrawSpeedAttributesResolved) {
            return resolvedExternalDrawSpeedAttributes;
        }

        synchronized (BowEnchantsEvents.class) {
            if (externalDrawSpeedAttributesResolved) {
                return resolvedExternalDrawSpeedAttributes;
            }

            Attribute[] resolvedAttributes = new Attribute[KNOWN_EXTERNAL_DRAW_SPEED_ATTRIBUTES.length];
            int resolvedCount = 0;
            for (ResourceLocation attributeId : KNOWN_EXTERNAL_DRAW_SPEED_ATTRIBUTES) {
                Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(attributeId);
                if (attribute != null) {
                    resolvedAttributes[resolvedCount++] = attribute;
                }
            }

            if (resolvedCount == 0) {
                resolvedExternalDrawSpeedAttributes = new Attribute[0];
            } else if (resolvedCount == resolvedAttributes.length) {
                resolvedExternalDrawSpeedAttributes = resolvedAttributes;
            } else {
                Attribute[] compactAttributes = new Attribute[resolvedCount];
                System.arraycopy(resolvedAttributes, 0, compactAttributes, 0, resolvedCount);
                resolvedExternalDrawSpeedAttributes = compactAttributes;
            }

            externalDrawSpeedAttributesResolved = true;
        }

        return resolvedExternalDrawSpeedAttributes;
    }

    /**
     * Charge ticks are the full use duration minus the remaining duration, floored at zero. For
     * example, a use duration of 100 with 90 remaining gives 10.
     */
    private static int getChargeTicksFromDuration(ItemStack bowStack, int duration) {
        int useDuration = bowStack.m_41779_();
        return Math.max(0, useDuration - duration);
    }

    /**
     * Reads the first slot of an open infuser menu. When the item has Enhanced Power or Enhanced
     * Fast Draw, the menu's valid-enchantment map is made to report the item's current levels for
     * those two, and it is written back only if a level differs. Changes go into a copy rather
     * than the map returned by the menu. Missing compat or a failed reflective call simply
     * returns.
     */
    private static void syncEnchantingInfuserCompatibilityState(Player player) {
        AbstractContainerMenu menu = player.f_36096_;
        if (!isEnchantingInfuserMenu(menu)) {
            return;
        }

        ItemStack stack = menu.m_38853_(0).m_7993_();
        int enhancedPowerLevel = EnchantmentHelper.m_44843_(ModEnchantments.ENHANCED_POWER.get(), stack);
        int enhancedFastDrawLevel = EnchantmentHelper.m_44843_(ModEnchantments.ENHANCED_FAST_DRAW.get(), stack);
        if (enhancedPowerLevel <= 0 && enhancedFastDrawLevel <= 0) {
            return;
        }

        Map<Enchantment, Integer> currentEnchantments = getEnchantingInfuserEnchantments(menu);
        if (currentEnchantments == null) {
            return;
        }

        Map<Enchantment, Integer> updatedEnchantments = null;
        boolean changed = false;

        // A missing map entry counts as 0, so any positive item level that is absent from the map
        // gets written.
        if (enhancedPowerLevel > 0 && currentEnchantments.getOrDefault(ModEnchantments.ENHANCED_POWER.get(), 0) != enhancedPowerLevel) {
            if (updatedEnchantments == null) {
                updatedEnchantments = new HashMap<>(currentEnchantments);
            }
            updatedEnchantments.put(ModEnchantments.ENHANCED_POWER.get(), enhancedPowerLevel);
            changed = true;
        }

        if (enhancedFastDrawLevel > 0 && currentEnchantments.getOrDefault(ModEnchantments.ENHANCED_FAST_DRAW.get(), 0) != enhancedFastDrawLevel) {
            if (updatedEnchantments == null) {
                updatedEnchantments = new HashMap<>(currentEnchantments);
            }
            updatedEnchantments.put(ModEnchantments.ENHANCED_FAST_DRAW.get(), enhancedFastDrawLevel);
            changed = true;
        }

        if (!changed) {
            return;
        }

        setEnchantingInfuserEnchantments(menu, updatedEnchantments);
    }

    /**
     * Resolving compat first guarantees the reflected class is non-null before isInstance is
     * called.
     */
    private static boolean isEnchantingInfuserMenu(AbstractContainerMenu menu) {
        return resolveEnchantingInfuserCompat() && enchantingInfuserMenuClass.isInstance(menu);
    }

    /**
     * Returns null for a result that is not a Map or for a reflective failure, which makes the
     * caller skip the sync. The cast does not check the key and value types.
     */
    @SuppressWarnings("unchecked")
    private static Map<Enchantment, Integer> getEnchantingInfuserEnchantments(AbstractContainerMenu menu) {
        try {
            Object value = enchantingInfuserGetValidEnchantmentsMethod.invoke(menu);
            if (!(value instanceof Map<?, ?> enchantments)) {
                return null;
            }
            return (Map<Enchantment, Integer>) enchantments;
        } catch (IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    private static void setEnchantingInfuserEnchantments(AbstractContainerMenu menu, Map<Enchantment, Integer> enchantments) {
        try {
            enchantingInfuserSetAndSyncEnchantmentsMethod.invoke(menu, enchantments);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Reflection failures are ignored; the menu keeps its current state.
        }
    }

    /**
     * Uses the same double-checked pattern as the attribute cache. The class and both methods are
     * looked up once, and the flag is set even if a lookup throws. If only a later lookup fails,
     * earlier fields remain set, which is why all three are checked on every return.
     */
    private static boolean resolveEnchantingInfuserCompat() {
        if (enchantingInfuserCompatResolved) {
            return enchantingInfuserMenuClass != null
                    && enchantingInfuserGetValidEnchantmentsMethod != null
                    && enchantingInfuserSetAndSyncEnchantmentsMethod != null;
        }

        synchronized (BowEnchantsEvents.class) {
            if (enchantingInfuserCompatResolved) {
                return enchantingInfuserMenuClass != null
                        && enchantingInfuserGetValidEnchantmentsMethod != null
                        && enchantingInfuserSetAndSyncEnchantmentsMethod != null;
            }

            try {
                Class<?> menuClass = Class.forName(ENCHANTING_INFUSER_MENU_CLASS_NAME);
                enchantingInfuserMenuClass = menuClass;
                enchantingInfuserGetValidEnchantmentsMethod = menuClass.getMethod("getValidEnchantments");
                enchantingInfuserSetAndSyncEnchantmentsMethod = menuClass.getMethod("setAndSyncEnchantments", Map.class);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // Leave compat disabled so the rest of the mod functions without the other mod installed.
            }

            enchantingInfuserCompatResolved = true;
        }

        return enchantingInfuserMenuClass != null
                && enchantingInfuserGetValidEnchantmentsMethod != null
                && enchantingInfuserSetAndSyncEnchantmentsMethod != null;
    }

    /**
     * True only for an entity that is using an item in the main hand which carries Machine Draw.
     * The client movement, FOV and item-property hooks all rely on it.
     */
    private static boolean isMachineDrawActive(LivingEntity entity) {
        if (entity == null || !entity.m_6117_()) {
            return false;
        }

        // Machine Draw only applies to main-hand use.
        if (entity.m_7655_() != InteractionHand.MAIN_HAND) {
            return false;
        }

        ItemStack usedItem = entity.m_21211_();
        return EnchantmentHelper.m_44843_(ModEnchantments.MACHINE_DRAW.get(), usedItem) > 0;
    }

    /**
     * Also requires the used stack to be this exact instance by reference, so other stacks keep
     * their vanilla property values.
     */
    private static boolean isMachineDrawActiveForStack(LivingEntity entity, ItemStack stack) {
        return isMachineDrawActive(entity)
                && entity.m_21211_() == stack;
    }

    /**
     * Transfers the pending level only when the projectile joins at the recorded release time. A
     * positive pending time in the past is stale and is cleared; any other mismatch is left alone.
     * The pending keys are not cleared on a match, so every projectile joining in that same tick
     * gets the tag.
     */
    private static void applyRealityFractureProjectileTag(Projectile projectile, Player player, long gameTime) {
        CompoundTag persistentData = player.getPersistentData();
        long pendingFireTime = persistentData.m_128454_(REALITY_FRACTURE_PENDING_FIRE_TIME_TAG);
        if (pendingFireTime != gameTime) {
            if (pendingFireTime > 0L && pendingFireTime < gameTime) {
                clearPendingRealityFracture(player);
            }
            return;
        }

        int level = persistentData.m_128451_(REALITY_FRACTURE_PENDING_LEVEL_TAG);
        int reductionTicks = getRealityFractureReductionTicks(level);
        if (reductionTicks <= 0) {
            clearPendingRealityFracture(player);
            return;
        }

        projectile.getPersistentData().m_128405_(REALITY_FRACTURE_REDUCTION_TICKS_TAG, reductionTicks);
    }

    private static void clearPendingRealityFracture(Player player) {
        CompoundTag persistentData = player.getPersistentData();
        persistentData.m_128473_(REALITY_FRACTURE_PENDING_LEVEL_TAG);
        persistentData.m_128473_(REALITY_FRACTURE_PENDING_FIRE_TIME_TAG);
    }

    /**
     * Resolves the target's entity type id and checks it against the fixed set; an unregistered
     * type yields false.
     */
    private static boolean isAffectedArmageddonArrowImmuneBoss(LivingEntity target) {
        ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
        return entityId != null && ARMAGEDDON_ARROW_IMMUNE_BOSS_ENTITY_IDS.contains(entityId);
    }

    /**
     * Applies the arrow hit directly. Damage is velocity length times base damage, clamped to int
     * range and passed through Mth.m_14165_; for example, 3.0 × 2.0 gives 6. The fire state is set
     * before hurting and restored from previousFireTicks if the hurt fails, and false is then
     * returned. On success it applies Reality Fracture, knockback and the owner's enchantment
     * hooks.
     */
    private static boolean applyArmageddonBossArrowDamage(AbstractArrow arrow, LivingEntity target) {
        float arrowVelocity = (float) arrow.m_20184_().m_82553_();
        int damage = Mth.m_14165_(Mth.m_14008_(
                arrowVelocity * arrow.m_36789_(),
                0.0D,
                Integer.MAX_VALUE
        ));
        if (damage <= 0) {
            return false;
        }
        if (arrow.m_36792_()) {
            // When m_36792_ is true, a random value bounded by damage/2+2 is added; the sum is
            // formed as a long and capped, so it cannot overflow int.
            long critBonus = arrow.m_9236_().f_46441_.m_188503_(damage / 2 + 2);
            damage = (int) Math.min(critBonus + damage, Integer.MAX_VALUE);
        }

        Entity owner = arrow.m_19749_();
        if (owner instanceof LivingEntity livingOwner) {
            livingOwner.m_21335_(target);
        }

        int previousFireTicks = target.m_20094_();
        if (arrow.m_6060_() && !target.m_5825_()) {
            target.m_20254_(5);
        }

        DamageSource damageSource = createArmageddonBossArrowDamageSource(arrow, owner);
        if (!target.m_6469_(damageSource, damage)) {
            target.m_7311_(previousFireTicks);
            return false;
        }

        // The damage source passes null as its direct entity, so onLivingDamage's projectile check
        // will not match this hit; the reduction is therefore applied here.
        applyRealityFractureReduction(target, arrow, "armageddon_bypass");

        if (arrow.m_36796_() <= 0) {
            target.m_21317_(target.m_21234_() + 1);
        }

        // Horizontal knockback: the velocity is flattened, normalized and scaled by strength × 0.6
        // × (1 minus the Attributes.f_22278_ value, floored at 0). For example, strength 2 with a
        // value of 0.5 gives length 0.6. A zero vector is skipped.
        if (arrow.m_150123_() > 0) {
            Vec3 knockbackVector = arrow.m_20184_()
                    .m_82542_(1.0D, 0.0D, 1.0D)
                    .m_82541_()
                    .m_82490_(arrow.m_150123_() * 0.6D * Math.max(0.0D, 1.0D - target.m_21133_(Attributes.f_22278_)));
            if (knockbackVector.m_82556_() > 0.0D) {
                target.m_5997_(knockbackVector.f_82479_, 0.1D, knockbackVector.f_82481_);
            }
        }

        if (owner instanceof LivingEntity livingOwner) {
            EnchantmentHelper.m_44823_(target, livingOwner);
            EnchantmentHelper.m_44896_(livingOwner, target);
        }

        return true;
    }

    /**
     * Keeps the damage type of the arrow's usual source but omits the arrow itself, attributing
     * the hit to the owner when there is one.
     */
    private static DamageSource createArmageddonBossArrowDamageSource(AbstractArrow arrow, Entity owner) {
        DamageSource vanillaArrowSource = arrow.m_269291_().m_269418_(arrow, owner);
        return owner != null
                ? new DamageSource(vanillaArrowSource.m_269150_(), null, owner)
                : new DamageSource(vanillaArrowSource.m_269150_());
    }

    private static void applyRealityFractureReduction(LivingEntity target, Projectile projectile, String applicationPath) {
        int reductionTicks = projectile.getPersistentData().m_128451_(REALITY_FRACTURE_REDUCTION_TICKS_TAG);
        if (reductionTicks <= 0) {
            return;
        }

        // Floored at zero; for example, 10 with a reduction of 4 leaves 6, and 3 with a reduction
        // of 4 leaves 0.
        target.f_19802_ = Math.max(0, target.f_19802_ - reductionTicks);
    }

    /**
     * Gives 1 while the entity is using exactly this stack, and 0 otherwise or for a null entity.
     */
    private static float getVanillaPullingProperty(ItemStack stack, LivingEntity entity) {
        if (entity == null) {
            return 0.0F;
        }

        return entity.m_6117_() && entity.m_21211_() == stack ? 1.0F : 0.0F;
    }

    private static float getVanillaPullProperty(ItemStack stack, LivingEntity entity) {
        if (entity == null || entity.m_21211_() != stack) {
            return 0.0F;
        }

        // Used ticks are the stack's use duration minus the entity's remaining ticks, over 20; for
        // example, 10 used ticks gives 0.5.
        int usedTicks = stack.m_41779_() - entity.m_21212_();
        return usedTicks / 20.0F;
    }

    /**
     * Progress is ticks/20, squared while at most 1 and capped at 1, and the zoom is 1 minus 0.15
     * × progress. For example, 10 ticks gives 0.25 and a zoom of 0.9625, while 20 or more ticks
     * give 0.85.
     */
    private static float getBowZoomMultiplier(int ticksUsingItem) {
        float pullProgress = ticksUsingItem / 20.0F;
        if (pullProgress > 1.0F) {
            pullProgress = 1.0F;
        } else {
            pullProgress = pullProgress * pullProgress;
        }

        return 1.0F - pullProgress * 0.15F;
    }

    /**
     * Enhanced Fast Draw wins when present, otherwise Fast Draw. resolveDrawSpeedState never
     * returns MACHINE_DRAW, so the shared fallback branch only runs with both levels at zero and
     * compares the configured bonuses for those zero levels.
     */
    private static double getDrawSpeedBonus(ItemStack mainhand) {
        int fastDrawLevel = EnchantmentHelper.m_44843_(ModEnchantments.FAST_DRAW.get(), mainhand);
        int enhancedFastDrawLevel = EnchantmentHelper.m_44843_(ModEnchantments.ENHANCED_FAST_DRAW.get(), mainhand);
        DrawSpeedState drawSpeedState = resolveDrawSpeedState(fastDrawLevel, enhancedFastDrawLevel);

        return switch (drawSpeedState) {
            case ENHANCED_FAST_DRAW -> ProgressionConfig.getEnhancedFastDrawBonus(enhancedFastDrawLevel);
            case FAST_DRAW -> ProgressionConfig.getFastDrawBonus(fastDrawLevel);
            case DEFAULT, MACHINE_DRAW -> Math.max(
                    ProgressionConfig.getFastDrawBonus(fastDrawLevel),
                    ProgressionConfig.getEnhancedFastDrawBonus(enhancedFastDrawLevel)
            );
        };
    }

    private static DrawSpeedState resolveDrawSpeedState(int fastDrawLevel, int enhancedFastDrawLevel) {
        if (enhancedFastDrawLevel > 0) {
            return DrawSpeedState.ENHANCED_FAST_DRAW;
        }
        if (fastDrawLevel > 0) {
            return DrawSpeedState.FAST_DRAW;
        }
        return DrawSpeedState.DEFAULT;
    }

    /**
     * Returns how many whole ticks this tick adds to the running floor. With a bonus of 1.5, tick
     * 1 gives 1 and tick 2 gives floor(3.0) − floor(1.5) = 2. Zero or negative progress gives 0.
     */
    private static int getExtraTicksForUseProgress(int useProgressTicks, double drawSpeedBonus) {
        if (useProgressTicks <= 0) {
            return 0;
        }

        int totalExtraThisTick = (int) Math.floor(useProgressTicks * drawSpeedBonus);
        int totalExtraPreviousTick = (int) Math.floor((useProgressTicks - 1) * drawSpeedBonus);
        return totalExtraThisTick - totalExtraPreviousTick;
    }

    /**
     * The level is capped at the configured maximum and scaled linearly per level; zero or
     * negative levels give no reduction.
     */
    private static int getRealityFractureReductionTicks(int level) {
        if (level <= 0) {
            return 0;
        }

        int clampedLevel = Math.min(level, Constants.REALITY_FRACTURE_MAX_LEVEL);
        return clampedLevel * Constants.REALITY_FRACTURE_REDUCTION_TICKS_PER_LEVEL;
    }

    /**
     * Applies the Enhanced Power multiplier to non-arrow projectiles at hurt time, and only when
     * the multiplier is above 1. For example, 4.0 damage with 1.25 becomes 5.0.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getSource().m_7640_() instanceof Projectile projectile)) return;

        // Skip arrows: we already bake the multiplier into base damage, and this event can add multiplier twice.
        if (projectile instanceof AbstractArrow) return;

        if (projectile.getPersistentData().m_128471_(ENHANCED_POWER_ARROW_APPLIED_TAG)) return;

        double damageMultiplier = projectile.getPersistentData().m_128459_(ENHANCED_POWER_MULTIPLIER_TAG);
        if (damageMultiplier <= 1.0D) return;

        event.setAmount((float) (event.getAmount() * damageMultiplier));
    }

    /**
     * Client-only game-bus hooks that undo item-use slowdown and bow zoom while Machine Draw is
     * active.
     */
    @Mod.EventBusSubscriber(modid = BowEnchants.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ClientForgeEvents {
        private ClientForgeEvents() {
        }

        @SubscribeEvent
        public static void onMovementInputUpdate(MovementInputUpdateEvent event) {
            // Scale the movement impulses back up to cancel the item-use slowdown while Machine Draw is active.
            if (!isMachineDrawActive(event.getEntity())) {
                return;
            }

            event.getInput().f_108566_ *= BOW_USE_MOVEMENT_PENALTY_INVERSE;
            event.getInput().f_108567_ *= BOW_USE_MOVEMENT_PENALTY_INVERSE;
        }

        @SubscribeEvent
        public static void onComputeFovModifier(ComputeFovModifierEvent event) {
            Player player = event.getPlayer();

            if (!isMachineDrawActive(player)) {
                return;
            }

            // Recomputes the bow zoom from elapsed use ticks so that dividing by it cancels the
            // zoom; at 10 ticks a modifier of 0.9625 becomes 1.0.
            float bowZoom = getBowZoomMultiplier(player.m_21252_());
            if (bowZoom <= 0.0F) {
                return;
            }

            // Divide out the vanilla bow zoom while Machine Draw is active.
            event.setNewFovModifier(event.getFovModifier() / bowZoom);
        }
    }

    /**
     * Client-only mod-bus hook that overrides the vanilla bow's pull properties during setup.
     */
    @Mod.EventBusSubscriber(modid = BowEnchants.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ClientModEvents {
        private ClientModEvents() {
        }

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Registration runs inside enqueueWork, so it is deferred to the main thread rather
            // than run on the setup thread.
            event.enqueueWork(() -> {
                ItemProperties.register(Items.f_42411_, BOW_PULLING_PROPERTY, (stack, level, entity, seed) -> {
                    // While Machine Draw owns the active bow use, report "not pulling" for this stack.
                    // All other states fall back to the vanilla property value.
                    if (entity != null && isMachineDrawActiveForStack(entity, stack)) {
                        return 0.0F;
                    }

                    return getVanillaPullingProperty(stack, entity);
                });
                ItemProperties.register(Items.f_42411_, BOW_PULL_PROPERTY, (stack, level, entity, seed) -> {
                    // To match "pulling"
                    if (entity != null && isMachineDrawActiveForStack(entity, stack)) {
                        return 0.0F;
                    }

                    return getVanillaPullProperty(stack, entity);
                });
            });
        }
    }
}
