// Stand-in for Minecraft's Mth (stubs/, not the game's code): the two helpers the mod calls.
package net.minecraft.util;

public final class Mth {

    private Mth() {
    }

    /** clamp */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** ceil to int */
    public static int m_14165_(double value) {
        return (int) Math.ceil(value);
    }
}
