/* Stand-in for SlashBlade's BladeModelManager. */
package mods.flammpfeil.slashblade.client.renderer.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;

import net.minecraft.resources.ResourceLocation;

public final class BladeModelManager {
    private static final BladeModelManager INSTANCE = new BladeModelManager();

    private final Map<ResourceLocation, WavefrontObject> models = new ConcurrentHashMap<>();

    public static BladeModelManager getInstance() {
        return INSTANCE;
    }

    public WavefrontObject getModel(ResourceLocation location) {
        // A model is built for each location here, with no fallback to SlashBlade's default model.
        return models.computeIfAbsent(location, WavefrontObject::new);
    }
}
