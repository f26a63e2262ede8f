/*
 * Turns a bow's charge ticks into release power. Items that are instances of L2Archery's
 * GenericBowItem use its own getPowerForTime(LivingEntity, float), found by reflection only when
 * the l2archery mod is loaded. Every other item, and any failure on that path, falls back to
 * BowItem's static charge-to-power method. resolvePath applies the same test and returns a label
 * for the path resolveReleasePower would try. The lookup runs once under the class lock, and a
 * runtime failure clears the cached class and handle so later calls stay on the vanilla path.
 */
package com.velroria.bowenchants.util;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

public final class MachineDrawPowerResolver {
    /**
     * Labels returned by resolvePath.
     */
    public static final String PATH_VANILLA = "vanilla";
    public static final String PATH_L2ARCHERY_GENERIC_BOW = "l2archery_generic_bow";

    private static final String L2ARCHERY_MODID = "l2archery";
    private static final String L2ARCHERY_GENERIC_BOW_ITEM_CLASS_NAME = "dev.xkmc.l2archery.content.item.GenericBowItem";
    private static final String L2ARCHERY_GET_POWER_METHOD_NAME = "getPowerForTime";

    /**
     * Lookup cache; the resolved flag is set last, and it stays true after resolution or
     * disableL2ArcheryPath, so lookup is attempted once.
     */
    private static volatile boolean l2ArcheryReflectionResolved;
    private static volatile Class<?> l2ArcheryGenericBowItemClass;
    private static volatile MethodHandle l2ArcheryGetPowerForTimeMethodHandle;

    private MachineDrawPowerResolver() {
    }

    /**
     * Calls the L2Archery method only when the class and handle both resolved and the item is a
     * GenericBowItem; charge ticks are passed as a float.
     */
    public static float resolveReleasePower(LivingEntity shooter, ItemStack bowStack, int chargeTicks) {
        Class<?> genericBowClass = getL2ArcheryGenericBowItemClass();
        MethodHandle getPowerMethodHandle = getL2ArcheryGetPowerForTimeMethodHandle();
        Item bowItem = bowStack.m_41720_();
        if (genericBowClass == null || getPowerMethodHandle == null || !genericBowClass.isInstance(bowItem)) {
            return BowItem.m_40661_(chargeTicks);
        }

        try {
            // The (Object) and (float) casts make the call site match the handle's (Object,
            // LivingEntity, float)float type, which invokeExact requires exactly.
            float resolvedPower = (float) getPowerMethodHandle.invokeExact((Object) bowItem, shooter, (float) chargeTicks);
            // A NaN or infinite result is replaced by the vanilla value for the same ticks.
            if (Float.isFinite(resolvedPower)) {
                return resolvedPower;
            }
            return BowItem.m_40661_(chargeTicks);
        } catch (Throwable throwable) {
            if (throwable instanceof Error error) {
                throw error;
            }
            disableL2ArcheryPath();
            return BowItem.m_40661_(chargeTicks);
        }
    }

    /**
     * Uses the same three conditions as resolveReleasePower but never invokes the method, so a bow
     * whose call would fail or return a non-finite value still reports the l2archery label.
     */
    public static String resolvePath(ItemStack bowStack) {
        Class<?> genericBowClass = getL2ArcheryGenericBowItemClass();
        MethodHandle getPowerMethodHandle = getL2ArcheryGetPowerForTimeMethodHandle();
        Item bowItem = bowStack.m_41720_();
        if (genericBowClass == null || getPowerMethodHandle == null || !genericBowClass.isInstance(bowItem)) {
            return PATH_VANILLA;
        }

        return PATH_L2ARCHERY_GENERIC_BOW;
    }

    private static Class<?> getL2ArcheryGenericBowItemClass() {
        resolveL2ArcheryReflection();
        return l2ArcheryGenericBowItemClass;
    }

    private static MethodHandle getL2ArcheryGetPowerForTimeMethodHandle() {
        resolveL2ArcheryReflection();
        return l2ArcheryGetPowerForTimeMethodHandle;
    }

    // Looks up L2Archery's bow power method reflectively so the mod works without L2Archery installed.
    private static void resolveL2ArcheryReflection() {
        // Fast path without the lock; rechecked inside the lock so only one thread performs the
        // lookup.
        if (l2ArcheryReflectionResolved) {
            return;
        }

        synchronized (MachineDrawPowerResolver.class) {
            if (l2ArcheryReflectionResolved) {
                return;
            }

            // With the mod absent, both cached fields stay null and every bow takes the vanilla
            // path.
            if (!ModList.get().isLoaded(L2ARCHERY_MODID)) {
                l2ArcheryReflectionResolved = true;
                return;
            }

            try {
                Class<?> genericBowClass = Class.forName(L2ARCHERY_GENERIC_BOW_ITEM_CLASS_NAME);
                // getMethod finds only public methods, including inherited ones, with exactly
                // these parameter types.
                Method getPowerMethod = genericBowClass.getMethod(L2ARCHERY_GET_POWER_METHOD_NAME, LivingEntity.class, float.class);
                MethodHandle getPowerMethodHandle = MethodHandles.publicLookup()
                        .unreflect(getPowerMethod)
                        .asType(MethodType.methodType(float.class, Object.class, LivingEntity.class, float.class));

                // The fields are assigned together only after every lookup step succeeded, so a
                // class is never cached without its handle.
                l2ArcheryGenericBowItemClass = genericBowClass;
                l2ArcheryGetPowerForTimeMethodHandle = getPowerMethodHandle;
            } catch (ReflectiveOperationException ignored) {
                l2ArcheryGenericBowItemClass = null;
                l2ArcheryGetPowerForTimeMethodHandle = null;
            }

            l2ArcheryReflectionResolved = true;
        }
    }

    /**
     * Done under the lock and with the flag set, so it cannot interleave with resolution and no
     * later lookup restores the fields.
     */
    private static void disableL2ArcheryPath() {
        synchronized (MachineDrawPowerResolver.class) {
            l2ArcheryGenericBowItemClass = null;
            l2ArcheryGetPowerForTimeMethodHandle = null;
            l2ArcheryReflectionResolved = true;
        }
    }
}
