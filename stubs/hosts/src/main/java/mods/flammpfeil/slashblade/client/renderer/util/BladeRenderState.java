/* Stand-in for SlashBlade's BladeRenderState: each model part drawn is recorded by the buffer. */
package mods.flammpfeil.slashblade.client.renderer.util;

import com.mojang.blaze3d.vertex.PoseStack;

import mods.flammpfeil.slashblade.client.renderer.model.obj.WavefrontObject;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class BladeRenderState {
    private BladeRenderState() {
    }

    public static void renderOverrided(ItemStack stack, WavefrontObject model, String part, ResourceLocation texture, PoseStack poseStack, MultiBufferSource buffer, int light) {
        // Stack, model and light go unused in all three methods; SlashBlade's versions draw the
        // part's geometry from the model.
        buffer.draw(part, texture, poseStack);
    }

    public static void renderOverridedLuminous(ItemStack stack, WavefrontObject model, String part, ResourceLocation texture, PoseStack poseStack, MultiBufferSource buffer, int light) {
        buffer.draw(part, texture, poseStack);
    }

    public static void renderChargeEffect(ItemStack stack, float time, WavefrontObject model, String part, ResourceLocation texture, PoseStack poseStack, MultiBufferSource buffer, int light) {
        buffer.draw(part, texture, poseStack);
    }
}
