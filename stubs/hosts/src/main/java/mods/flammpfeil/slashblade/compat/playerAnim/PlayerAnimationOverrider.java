/* Stand-in for SlashBlade's PlayerAnimator bridge: a combo's frames of SlashBlade's own motion play on layer 0. */
package mods.flammpfeil.slashblade.compat.playerAnim;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import mods.flammpfeil.slashblade.event.BladeMotionEvent;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class PlayerAnimationOverrider {
    private static final PlayerAnimationOverrider INSTANCE = new PlayerAnimationOverrider();

    public static PlayerAnimationOverrider getInstance() {
        return INSTANCE;
    }

    /** Low priority: the animation follows the combo the other listeners settled on. */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onBladeAnimationStart(BladeMotionEvent event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }
        ComboState combo = ComboStateRegistry.REGISTRY.get().getValue(event.getCombo());
        if (combo == null) {
            return;
        }
        AnimationStack stack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        stack.removeLayer(0);
        // The default player motion plays whatever the combo's motionLoc says; SlashBlade's bridge
        // plays the combo's own motion.
        stack.addAnimLayer(0, new VmdAnimation(DefaultResources.resourcePlayerMotion, combo.getStartFrame(), combo.getEndFrame(), combo.getLoop()).play());
    }
}
