/* Stand-in for Minecraft's PlayerRenderer. */
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    /**
     * Takes no renderer context or slim-arm flag, unlike Minecraft's.
     */
    public PlayerRenderer() {
        super(new PlayerModel<>());
    }
}
