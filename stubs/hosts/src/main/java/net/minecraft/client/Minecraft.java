/* Stand-in for Minecraft's client: options, the local player and the entity render dispatcher. */
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** options */
    public final Options f_91066_ = new Options();
    /** player */
    public LocalPlayer f_91074_;
    private final EntityRenderDispatcher renderDispatcher = new EntityRenderDispatcher();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getFrameTime: the stand-in game renders on whole ticks. */
    public float m_91296_() {
        return 0.0F;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        return renderDispatcher;
    }
}
