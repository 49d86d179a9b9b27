/* Stand-in for Forge's ModList: the mod ids the loader found. */
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> modIds = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return modIds.contains(modId);
    }

    public Set<String> modIds() {
        return Set.copyOf(modIds);
    }

    void add(String modId) {
        modIds.add(modId);
    }
}
