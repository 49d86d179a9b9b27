/* Stand-in for SlashBlade's FallHandler: slows a fall during aerial moves; landing particles are printed. */
package mods.flammpfeil.slashblade.event.handler;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import standin.GameLog;

public final class FallHandler {
    private FallHandler() {
    }

    public static void fallDecrease(LivingEntity entity) {
        Vec3 motion = entity.m_20184_();
        if (!entity.m_20096_() && motion.f_82480_ < 0) {
            entity.m_20334_(motion.f_82479_, motion.f_82480_ * 0.5D, motion.f_82481_);
            entity.f_19789_ = 0;
            GameLog.print("fall decrease " + entity.getName());
        }
    }

    public static void spawnLandingParticle(LivingEntity entity, float size) {
        GameLog.print("landing particle " + entity.getName() + " size " + size);
    }
}
