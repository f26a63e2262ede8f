// Stand-in for Minecraft's RandomSource (stubs/, not the game's code).
package net.minecraft.util;

import java.util.Random;

public class RandomSource {

    private final Random random;

    public RandomSource(long seed) {
        this.random = new Random(seed);
    }

    /** A random int in [0, bound). */
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }
}
