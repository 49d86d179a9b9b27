/* Stand-in for Forge's ForgeRegistry: ids to values, filled when the loader fires RegisterEvent. */
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final List<ForgeRegistry<?>> REGISTRIES = new CopyOnWriteArrayList<>();

    private final ResourceKey<? extends Registry<V>> key;
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new HashMap<>();

    ForgeRegistry(ResourceKey<? extends Registry<V>> key) {
        this.key = key;
        REGISTRIES.add(this);
    }

    public static List<ForgeRegistry<?>> registries() {
        return List.copyOf(REGISTRIES);
    }

    public ResourceKey<? extends Registry<V>> key() {
        return key;
    }

    public void register(ResourceLocation id, V value) {
        // A second id or value overwrites here; Forge rejects a name registered twice.
        values.put(id, value);
        keys.put(value, id);
    }

    @Override
    public V getValue(ResourceLocation id) {
        return values.get(id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return keys.get(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return Set.copyOf(values.keySet());
    }
}
