/* Stand-in for SlashBlade's KnockBacks: what a hit does to the target's motion. */
package mods.flammpfeil.slashblade.util;

import java.util.function.Consumer;

import net.minecraft.world.entity.LivingEntity;
import standin.GameLog;

public enum KnockBacks {
    cancel(target -> target.m_20334_(0, target.m_20184_().f_82480_, 0)),
    toss(target -> {
        target.m_20334_(0, 0.5D, 0);
        target.m_6853_(false);
    }),
    smash(target -> target.m_20334_(0, 0, 1.0D)),
    meteor(target -> target.m_20334_(0, -1.0D, 0));

    public final Consumer<LivingEntity> action;

    KnockBacks(Consumer<LivingEntity> motion) {
        this.action = motion.andThen(target -> GameLog.print("knockback " + name() + " " + target.getName()));
    }
}
