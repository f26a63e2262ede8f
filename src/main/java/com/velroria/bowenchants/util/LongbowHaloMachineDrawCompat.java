/*
 * Runs a four-shot draw cycle for the goety_revelation bow of revelation, but only when the
 * ascension halo is in either hand or, through Curios found by reflection, in a curio slot. All
 * state lives in the player's persistent NBT under prefixed keys. applyCadenceDuration records
 * charge progress and the current shot, and on the fourth shot it shortens the remaining use
 * duration so the draw reads as 70 ticks charged. onShotReleased then advances the cycle, the
 * getters read back the last stored values, and clearState removes every key. It expects a call on
 * each tick of a draw, since a gap of more than one game tick restarts the cycle.
 */
package com.velroria.bowenchants.util;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;

public final class LongbowHaloMachineDrawCompat {
    private static final ResourceLocation BOW_OF_REVELATION = ResourceLocation.fromNamespaceAndPath("goety_revelation", "bow_of_revelation");
    private static final ResourceLocation ASCENSION_HALO = ResourceLocation.fromNamespaceAndPath("goety_revelation", "ascension_halo");

    /**
     * Charge ticks counted as a full draw; progress is clamped to this value, and reaching it
     * marks the shot as release-ready.
     */
    private static final int VANILLA_FULL_CHARGE_WINDOW_TICKS = 20;
    /**
     * The last position in the 1..CYCLE_LENGTH cycle is the one that gets the long special charge.
     */
    private static final int SPECIAL_SHOT_INDEX = 4;
    private static final int CYCLE_LENGTH = 4;
    private static final int SPECIAL_SHOT_REQUIRED_CHARGE_TICKS = 70;
    /**
     * With a lead of one tick, the special shot jumps to its required charge once progress reaches
     * 20 - 1 = 19 ticks.
     */
    private static final int SPECIAL_SHOT_RELEASE_LEAD_CADENCE_TICKS = 1;

    /**
     * The prefix keeps these keys apart from other entries in the player's shared persistent tag.
     */
    private static final String TAG_PREFIX = "bowenchants.longbow_halo_machine_draw.";
    private static final String TAG_SHOT_INDEX = TAG_PREFIX + "shot_index";
    private static final String TAG_CHARGE_PROGRESS_TICKS = TAG_PREFIX + "charge_progress_ticks";
    private static final String TAG_RELEASE_READY = TAG_PREFIX + "release_ready";
    private static final String TAG_SPECIAL_SHOT = TAG_PREFIX + "special_shot";
    private static final String TAG_TARGET_CHARGE_TICKS = TAG_PREFIX + "target_charge_ticks";
    private static final String TAG_LAST_ACTIVE_GAME_TICK = TAG_PREFIX + "last_active_game_tick";

    /**
     * Curios lookup state, written under the class lock in resolveCuriosReflection and cleared by
     * disableCuriosPath; volatile so that the resolved flag, which is set last, also makes the
     * handles visible to other threads.
     */
    private static volatile boolean curiosReflectionResolved;
    private static volatile boolean curiosAvailable;
    private static volatile MethodHandle curiosGetInventoryMethodHandle;
    private static volatile MethodHandle curiosGetEquippedCuriosMethodHandle;

    private LongbowHaloMachineDrawCompat() {
    }

    /**
     * Only main-hand use counts, the used stack must be the bow, and hasAscensionHalo must find
     * the halo.
     */
    public static boolean isInteractionActive(Player player, ItemStack usedStack, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) {
            return false;
        }
        if (!isItem(usedStack, BOW_OF_REVELATION)) {
            return false;
        }
        return hasAscensionHalo(player);
    }

    /**
     * Returns the remaining use duration for this tick and never exceeds currentDuration. Elapsed
     * charge is the stack's use duration minus currentDuration, clamped to 0..20. Shots 1 to 3 get
     * currentDuration back unchanged, unless it exceeds the use duration. For shot 4 with a use
     * duration of 72000 and 19 ticks elapsed (current 71981), the target becomes 70 and desired is
     * 72000 - 70 = 71930. That value is returned, so the draw now counts as 70 ticks charged.
     */
    public static int applyCadenceDuration(Player player, ItemStack usedStack, int currentDuration) {
        CompoundTag persistentData = player.getPersistentData();
        long gameTime = player.m_9236_().m_46467_();
        // The cycle restarts at shot 1 before the index is read, so an interrupted sequence never
        // carries its position into a new draw.
        if (hasInactiveGap(persistentData, gameTime)) {
            resetCycleState(persistentData);
        }

        int shotIndex = normalizeShotIndex(persistentData.m_128451_(TAG_SHOT_INDEX));
        int chargeProgressTicks = normalizeChargeProgressTicks(usedStack.m_41779_() - currentDuration);
        boolean releaseReady = chargeProgressTicks >= VANILLA_FULL_CHARGE_WINDOW_TICKS;
        boolean specialShot = shotIndex == SPECIAL_SHOT_INDEX;
        int targetSpecialChargeTicks = specialShot ? getSpecialTargetChargeTicks(chargeProgressTicks) : 0;
        int targetChargeTicks = specialShot ? targetSpecialChargeTicks : chargeProgressTicks;
        // Clamped at zero so that a required charge larger than the use duration cannot yield a
        // negative duration.
        int desiredDuration = Math.max(0, usedStack.m_41779_() - targetChargeTicks);
        // Taking the minimum means this update can only shorten the draw, never lengthen it.
        int adjustedDuration = Math.min(currentDuration, desiredDuration);
        persistentData.m_128405_(TAG_SHOT_INDEX, shotIndex);
        persistentData.m_128405_(TAG_CHARGE_PROGRESS_TICKS, chargeProgressTicks);
        persistentData.m_128379_(TAG_RELEASE_READY, releaseReady);
        persistentData.m_128379_(TAG_SPECIAL_SHOT, specialShot);
        persistentData.m_128405_(TAG_TARGET_CHARGE_TICKS, targetSpecialChargeTicks);
        // Written on every call, so consecutive ticks of one draw differ by exactly 1 at the next
        // gap check.
        persistentData.m_128356_(TAG_LAST_ACTIVE_GAME_TICK, gameTime);

        return adjustedDuration;
    }

    /**
     * Reflects the last write by applyCadenceDuration or onShotReleased; a missing key reads as
     * false.
     */
    public static boolean isReleaseReady(Player player) {
        return player.getPersistentData().m_128471_(TAG_RELEASE_READY);
    }

    public static boolean isCurrentShotSpecial(Player player) {
        return player.getPersistentData().m_128471_(TAG_SPECIAL_SHOT);
    }

    /**
     * A missing or out-of-range stored index reads as shot 1.
     */
    public static int getCurrentShotIndex(Player player) {
        return normalizeShotIndex(player.getPersistentData().m_128451_(TAG_SHOT_INDEX));
    }

    public static int getCurrentChargeProgressTicks(Player player) {
        return normalizeChargeProgressTicks(player.getPersistentData().m_128451_(TAG_CHARGE_PROGRESS_TICKS));
    }

    /**
     * Only negative values are clipped; the result is 0 or up to 70 as stored.
     */
    public static int getCurrentTargetChargeTicks(Player player) {
        return Math.max(0, player.getPersistentData().m_128451_(TAG_TARGET_CHARGE_TICKS));
    }

    public static int getSpecialShotRequiredChargeTicks() {
        return SPECIAL_SHOT_REQUIRED_CHARGE_TICKS;
    }

    /**
     * Advances 1→2→3→4→1 and zeroes the per-draw values. The special flag is set ahead of time
     * when the next shot is the fourth. The last active tick is left in place, so the gap check
     * still applies to the next draw.
     */
    public static void onShotReleased(Player player) {
        CompoundTag persistentData = player.getPersistentData();
        int shotIndex = normalizeShotIndex(persistentData.m_128451_(TAG_SHOT_INDEX));
        int nextShotIndex = shotIndex >= CYCLE_LENGTH ? 1 : (shotIndex + 1);
        persistentData.m_128405_(TAG_SHOT_INDEX, nextShotIndex);
        persistentData.m_128405_(TAG_CHARGE_PROGRESS_TICKS, 0);
        persistentData.m_128379_(TAG_RELEASE_READY, false);
        persistentData.m_128379_(TAG_SPECIAL_SHOT, nextShotIndex == SPECIAL_SHOT_INDEX);
        persistentData.m_128405_(TAG_TARGET_CHARGE_TICKS, 0);
    }

    /**
     * Removes all six keys, including the last active tick, so the next applyCadenceDuration
     * starts at shot 1 without triggering a gap reset.
     */
    public static void clearState(Player player) {
        CompoundTag persistentData = player.getPersistentData();
        persistentData.m_128473_(TAG_SHOT_INDEX);
        persistentData.m_128473_(TAG_CHARGE_PROGRESS_TICKS);
        persistentData.m_128473_(TAG_RELEASE_READY);
        persistentData.m_128473_(TAG_SPECIAL_SHOT);
        persistentData.m_128473_(TAG_TARGET_CHARGE_TICKS);
        persistentData.m_128473_(TAG_LAST_ACTIVE_GAME_TICK);
    }

    /**
     * Leaves the last active tick alone; applyCadenceDuration writes it after this runs.
     */
    private static void resetCycleState(CompoundTag persistentData) {
        persistentData.m_128405_(TAG_SHOT_INDEX, 1);
        persistentData.m_128405_(TAG_CHARGE_PROGRESS_TICKS, 0);
        persistentData.m_128379_(TAG_RELEASE_READY, false);
        persistentData.m_128379_(TAG_SPECIAL_SHOT, false);
        persistentData.m_128405_(TAG_TARGET_CHARGE_TICKS, 0);
    }

    // True when the draw was interrupted for more than one tick since the last active tick.
    private static boolean hasInactiveGap(CompoundTag persistentData, long gameTime) {
        long lastActiveGameTick = persistentData.m_128454_(TAG_LAST_ACTIVE_GAME_TICK);
        // A stored 0, as for a missing key, skips the reset. For example, with a last tick of 100,
        // a time of 101 keeps the cycle and 102 resets it.
        return lastActiveGameTick > 0L && (gameTime - lastActiveGameTick) > 1L;
    }

    /**
     * Maps anything outside 1..4, including 0, to 1.
     */
    private static int normalizeShotIndex(int shotIndex) {
        if (shotIndex < 1 || shotIndex > CYCLE_LENGTH) {
            return 1;
        }
        return shotIndex;
    }

    private static int normalizeChargeProgressTicks(int chargeProgressTicks) {
        if (chargeProgressTicks < 0) {
            return 0;
        }

        if (chargeProgressTicks > VANILLA_FULL_CHARGE_WINDOW_TICKS) {
            return VANILLA_FULL_CHARGE_WINDOW_TICKS;
        }
        return chargeProgressTicks;
    }

    // Jumps the special shot straight to its required charge once the normal window is nearly full.
    private static int getSpecialTargetChargeTicks(int chargeProgressTicks) {
        int effectiveChargeProgressTicks = normalizeChargeProgressTicks(chargeProgressTicks);
        int specialLeadStartTick = VANILLA_FULL_CHARGE_WINDOW_TICKS - SPECIAL_SHOT_RELEASE_LEAD_CADENCE_TICKS;
        // For example, 18 ticks returns 18, while 19 or 20 ticks returns 70.
        if (effectiveChargeProgressTicks >= specialLeadStartTick) {
            return SPECIAL_SHOT_REQUIRED_CHARGE_TICKS;
        }

        return effectiveChargeProgressTicks;
    }

    /**
     * Both hands are checked first, so the reflective Curios path runs only when neither hand
     * holds the halo.
     */
    private static boolean hasAscensionHalo(Player player) {
        if (isItem(player.m_21205_(), ASCENSION_HALO)) {
            return true;
        }
        if (isItem(player.m_21206_(), ASCENSION_HALO)) {
            return true;
        }
        return hasCurioEquipped(player, ASCENSION_HALO);
    }

    /**
     * Empty stacks never match; otherwise the item's registry id is compared with the target.
     */
    private static boolean isItem(ItemStack stack, ResourceLocation targetItemId) {
        if (stack.m_41619_()) {
            return false;
        }

        ResourceLocation itemId = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return targetItemId.equals(itemId);
    }

    private static boolean hasCurioEquipped(Player player, ResourceLocation targetItemId) {
        resolveCuriosReflection();
        // The handles are copied to locals after resolving, so a concurrent disableCuriosPath
        // cannot null them between the check and the call.
        MethodHandle getInventoryMethodHandle = curiosGetInventoryMethodHandle;
        MethodHandle getEquippedCuriosMethodHandle = curiosGetEquippedCuriosMethodHandle;
        if (!curiosAvailable || getInventoryMethodHandle == null || getEquippedCuriosMethodHandle == null) {
            return false;
        }

        try {
            // invokeExact needs argument and return types that match the handle's
            // (LivingEntity)Object type exactly, hence both casts.
            Object lazyOptionalObject = (Object) getInventoryMethodHandle.invokeExact((LivingEntity) player);
            // Any result that is not a LazyOptional is treated as no halo.
            if (!(lazyOptionalObject instanceof LazyOptional<?> lazyOptional)) {
                return false;
            }

            Object resolvedInventory = lazyOptional.orElse(null);
            if (resolvedInventory == null) {
                return false;
            }

            Object itemHandlerObject = (Object) getEquippedCuriosMethodHandle.invokeExact(resolvedInventory);
            if (!(itemHandlerObject instanceof IItemHandler itemHandler)) {
                return false;
            }

            int slots = itemHandler.getSlots();
            for (int slot = 0; slot < slots; slot++) {
                if (isItem(itemHandler.getStackInSlot(slot), targetItemId)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable throwable) {
            if (throwable instanceof Error error) {
                throw error;
            }
            disableCuriosPath();
            return false;
        }
    }

    // Looks up the Curios API reflectively so the mod works without Curios installed.
    private static void resolveCuriosReflection() {
        // Fast path without the lock; the flag is checked again inside the lock so the lookup runs
        // at most once.
        if (curiosReflectionResolved) {
            return;
        }

        synchronized (LongbowHaloMachineDrawCompat.class) {
            if (curiosReflectionResolved) {
                return;
            }

            if (!ModList.get().isLoaded("curios")) {
                curiosAvailable = false;
                curiosReflectionResolved = true;
                return;
            }

            try {
                Class<?> curiosApiClass = Class.forName("top.theillusivec4.curios.api.CuriosApi");
                Class<?> curiosItemHandlerClass = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler");
                // The handles are retyped to Object-based signatures so this class needs no Curios
                // types to compile or link, and the inventory can be passed on as an Object.
                curiosGetInventoryMethodHandle = MethodHandles.publicLookup()
                        .unreflect(curiosApiClass.getMethod("getCuriosInventory", LivingEntity.class))
                        .asType(MethodType.methodType(Object.class, LivingEntity.class));
                curiosGetEquippedCuriosMethodHandle = MethodHandles.publicLookup()
                        .unreflect(curiosItemHandlerClass.getMethod("getEquippedCurios"))
                        .asType(MethodType.methodType(Object.class, Object.class));
                curiosAvailable = true;
            } catch (ReflectiveOperationException ignored) {
                disableCuriosPath();
            }

            // Set even after a failed lookup, so the lookup is never retried.
            curiosReflectionResolved = true;
        }
    }

    private static void disableCuriosPath() {
        curiosAvailable = false;
        curiosGetInventoryMethodHandle = null;
        curiosGetEquippedCuriosMethodHandle = null;
    }
}
