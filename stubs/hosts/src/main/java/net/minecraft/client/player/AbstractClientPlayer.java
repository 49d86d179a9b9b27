/* Stand-in for Minecraft's AbstractClientPlayer. */
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    /**
     * Takes no game profile, unlike Minecraft's.
     */
    protected AbstractClientPlayer(Level level) {
        super(level);
    }
}
