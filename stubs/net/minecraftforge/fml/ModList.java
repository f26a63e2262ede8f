// Stand-in for Forge's ModList (stubs/, not Forge's code): the loaded mod ids, as the host sets them.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Set;

public final class ModList {

    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new HashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host: marks a mod as loaded. */
    public void add(String modId) {
        loaded.add(modId);
    }
}
