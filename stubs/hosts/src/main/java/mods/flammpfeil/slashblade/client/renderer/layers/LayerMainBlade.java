/*
 * Stand-in for SlashBlade's blade layer: the main-hand blade in its hand with its sheath at the
 * hip, then the offhand item (a blade in the other hand).
 */
package mods.flammpfeil.slashblade.client.renderer.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LayerMainBlade<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    public LayerMainBlade(LivingEntityRenderer<T, M> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int light, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack blade = entity.m_21205_();
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
            drawInHand(poseStack, buffer, entity.m_5737_(), state, "blade");
            poseStack.m_85836_();
            // The sheath sits at one fixed offset here; SlashBlade's layer places it by the
            // blade's carry type.
            poseStack.m_85837_(0.25D, 0.75D, 0.0D);
            buffer.draw("sheath", texture(state), poseStack);
            poseStack.m_85849_();
        });
        renderOffhandItem(poseStack, buffer, light, entity);
    }

    public void renderOffhandItem(PoseStack poseStack, MultiBufferSource buffer, int light, T entity) {
        entity.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state ->
                drawInHand(poseStack, buffer, entity.m_5737_().m_20828_(), state, "blade"));
    }

    private void drawInHand(PoseStack poseStack, MultiBufferSource buffer, HumanoidArm arm, ISlashBladeState state, String part) {
        poseStack.m_85836_();
        if (m_117386_() instanceof HumanoidModel<?> model) {
            model.m_6002_(arm, poseStack);
        }
        // Only a part name and a texture are drawn here, not the blade's model.
        buffer.draw(part, texture(state), poseStack);
        poseStack.m_85849_();
    }

    private static ResourceLocation texture(ISlashBladeState state) {
        return state.getTexture().orElse(DefaultResources.resourceDefaultTexture);
    }
}
