/*
 * Fixed numbers shared across the mod. The max levels are read by the m_6586_ overrides and by the
 * creative-tab book loop in BowEnchants.
 */
package com.velroria.bowenchants.util;

public final class Constants {

    public static final boolean DEBUG = false;

    /**
     * The anvil steps produce enhanced levels up to 5 regardless of this value, so these maxima
     * and that table must change together.
     */
    public static final int ENHANCED_POWER_MAX_LEVEL = 5;
    public static final int FAST_DRAW_MAX_LEVEL = 5;
    public static final int ENHANCED_FAST_DRAW_MAX_LEVEL = 5;
    public static final int MACHINE_DRAW_MAX_LEVEL = 1;
    public static final int REALITY_FRACTURE_MAX_LEVEL = 5;

    public static final int REALITY_FRACTURE_REDUCTION_TICKS_PER_LEVEL = 2;

    public static final float MACHINE_DRAW_FULL_CHARGE_THRESHOLD = 1.0F;

    public static final int BOW_USE_DURATION_RESET_TICKS = 72000;

    private Constants() {
    }
}
