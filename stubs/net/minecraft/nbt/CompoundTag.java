// Stand-in for Minecraft's CompoundTag (stubs/, not the game's code): typed values by key, a
// missing key reading 0, 0L, false or 0.0.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {

    private final Map<String, Object> values = new HashMap<>();

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    /**
     * In this stub a long or double stored under the key reads 0, whereas the game's tag converts
     * any stored number.
     */
    public int m_128451_(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Double value ? value : 0.0D;
    }

    public void m_128473_(String key) {
        values.remove(key);
    }
}
