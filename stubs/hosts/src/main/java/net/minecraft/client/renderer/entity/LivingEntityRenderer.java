/* Stand-in for Minecraft's LivingEntityRenderer: a model and the layers drawn over it. */
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    private final M model;
    private final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    /** getModel */
    public M m_7200_() {
        return model;
    }

    public void addLayer(RenderLayer<T, M> layer) {
        layers.add(layer);
    }

    @Override
    public void render(T entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int light) {
        for (RenderLayer<T, M> layer : layers) {
            // Only the layers run, with zero limb swing, head yaw and pitch; Minecraft's also
            // poses and draws the model.
            layer.render(poseStack, buffer, light, entity, 0.0F, 0.0F, partialTicks, entity.f_19797_ + partialTicks, 0.0F, 0.0F);
        }
    }
}
