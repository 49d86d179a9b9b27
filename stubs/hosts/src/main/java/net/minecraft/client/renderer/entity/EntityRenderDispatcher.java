/* Stand-in for Minecraft's EntityRenderDispatcher: the player renderer. */
package net.minecraft.client.renderer.entity;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;

public final class EntityRenderDispatcher {
    private final PlayerRenderer playerRenderer = new PlayerRenderer();

    /** getRenderer */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // Any entity that is not a player gets null here; Minecraft's looks up a renderer for each
        // entity type.
        return entity instanceof AbstractClientPlayer ? (EntityRenderer<? super T>) playerRenderer : null;
    }

    public PlayerRenderer playerRenderer() {
        return playerRenderer;
    }
}
