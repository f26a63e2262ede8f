/*
 * Names four draw-speed states: a default plus one per draw enchantment.
 */
package com.velroria.bowenchants.util;

public enum DrawSpeedState {
    DEFAULT,
    FAST_DRAW,
    ENHANCED_FAST_DRAW,
    MACHINE_DRAW
}
