/* Stand-in for Minecraft's EntityRenderer. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /**
     * This render is abstract; Minecraft's also draws the name tag.
     */
    public abstract void render(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light);
}
