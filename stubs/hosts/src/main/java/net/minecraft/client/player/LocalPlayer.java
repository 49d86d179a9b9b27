/* Stand-in for Minecraft's LocalPlayer: the one player of the stand-in game. */
package net.minecraft.client.player;

import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    public LocalPlayer(Level level) {
        super(level);
    }
}
