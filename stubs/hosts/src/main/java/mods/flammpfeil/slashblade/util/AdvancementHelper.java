/* Stand-in for SlashBlade's AdvancementHelper: criteria granted are kept per player and printed. */
package mods.flammpfeil.slashblade.util;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import standin.GameLog;

public final class AdvancementHelper {
    private static final Map<LivingEntity, Set<ResourceLocation>> GRANTED = new WeakHashMap<>();

    private AdvancementHelper() {
    }

    public static void grantCriterion(LivingEntity entity, ResourceLocation criterion) {
        if (entity instanceof Player && GRANTED.computeIfAbsent(entity, e -> new LinkedHashSet<>()).add(criterion)) {
            GameLog.print("criterion " + criterion + " granted to " + entity.getName());
        }
    }

    public static Set<ResourceLocation> granted(LivingEntity entity) {
        return Set.copyOf(GRANTED.getOrDefault(entity, Set.of()));
    }
}
