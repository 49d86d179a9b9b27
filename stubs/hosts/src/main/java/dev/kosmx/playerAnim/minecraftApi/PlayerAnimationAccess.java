/* Stand-in for PlayerAnimator's access point: one animation stack per player. */
package dev.kosmx.playerAnim.minecraftApi;

import dev.kosmx.playerAnim.api.layered.AnimationStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.player.AbstractClientPlayer;

public final class PlayerAnimationAccess {
    private static final Map<AbstractClientPlayer, AnimationStack> STACKS = new WeakHashMap<>();

    private PlayerAnimationAccess() {
    }

    public static synchronized AnimationStack getPlayerAnimLayer(AbstractClientPlayer player) {
        // The stack is kept in a weak map here; PlayerAnimator stores it on the player.
        return STACKS.computeIfAbsent(player, p -> new AnimationStack());
    }
}
