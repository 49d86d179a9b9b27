/* Stand-in for SlashBlade's BladeMotionManager: VMD motions read from the resources, or null when missing. */
package mods.flammpfeil.slashblade.client.renderer.model;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import jp.nyatla.nymmd.MmdException;
import jp.nyatla.nymmd.MmdVmdMotionMc;

import mods.flammpfeil.slashblade.SlashBlade;

import net.minecraft.resources.ResourceLocation;

public final class BladeMotionManager {
    private static final BladeMotionManager INSTANCE = new BladeMotionManager();

    private final Map<ResourceLocation, MmdVmdMotionMc> motions = new HashMap<>();

    public static BladeMotionManager getInstance() {
        return INSTANCE;
    }

    public synchronized MmdVmdMotionMc getMotion(ResourceLocation location) {
        if (!motions.containsKey(location)) {
            MmdVmdMotionMc motion = null;
            try {
                motion = new MmdVmdMotionMc(location);
            } catch (IOException | MmdException e) {
                // Failed loads are cached as null and never retried; the real manager gives its
                // default player motion instead.
                SlashBlade.LOGGER.warn("Could not load motion {}", location, e);
            }
            motions.put(location, motion);
        }
        return motions.get(location);
    }
}
