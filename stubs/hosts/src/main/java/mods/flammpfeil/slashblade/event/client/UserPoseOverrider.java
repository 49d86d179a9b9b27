/* Stand-in for SlashBlade's UserPoseOverrider: the body roll override, printed when it changes. */
package mods.flammpfeil.slashblade.event.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import standin.GameLog;

public final class UserPoseOverrider {
    private static final Map<Entity, Float> ROTATION = new WeakHashMap<>();

    private UserPoseOverrider() {
    }

    public static void setRot(Entity entity, float rotation, boolean isAdd) {
        float value = (isAdd ? ROTATION.getOrDefault(entity, 0.0F) : 0.0F) + rotation;
        if (!Float.valueOf(value).equals(ROTATION.put(entity, value))) {
            GameLog.print("pose " + entity.getName() + " roll " + value);
        }
    }

    public static void resetRot(Entity entity) {
        if (ROTATION.remove(entity) != null) {
            GameLog.print("pose " + entity.getName() + " reset");
        }
    }
}
