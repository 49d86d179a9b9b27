/* Stand-in for SlashBlade's StunManager: a stun is noted and printed. */
package mods.flammpfeil.slashblade.ability;

import net.minecraft.world.entity.LivingEntity;
import standin.GameLog;

public final class StunManager {
    private static final long DEFAULT_STUN_TICKS = 10;

    private StunManager() {
    }

    public static void setStun(LivingEntity target, LivingEntity attacker) {
        setStun(target, DEFAULT_STUN_TICKS);
    }

    public static void setStun(LivingEntity target, long duration) {
        // The stun is only printed here; SlashBlade's StunManager actually stuns the target.
        GameLog.print("stun " + target.getName() + " for " + duration + " ticks");
    }
}
