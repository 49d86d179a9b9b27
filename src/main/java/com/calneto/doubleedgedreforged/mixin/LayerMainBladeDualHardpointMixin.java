/*
 * Replaces parts of the slash blade layer's drawing for dual wielders. While an entity is dual
 * wielding, its offhand item is drawn by the helper in a standby pose taken from the parent model,
 * instead of by the layer. The main render always draws the mouth blade first. Then, only for a
 * dual wielder in dual motion, it tries drawing both blades in the hands.
 */
package com.calneto.doubleedgedreforged.mixin;

import com.calneto.doubleedgedreforged.DualWieldSlashBladeActions;
import com.calneto.doubleedgedreforged.client.DualBladeRenderHelper;
import com.mojang.blaze3d.vertex.PoseStack;

import mods.flammpfeil.slashblade.client.renderer.layers.LayerMainBlade;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = LayerMainBlade.class, remap = false)
public abstract class LayerMainBladeDualHardpointMixin {

    @Inject(method = "renderOffhandItem", at = @At("HEAD"), cancellable = true)
    private void der$renderUnsheathedOffhandBlade(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity, CallbackInfo ci) {
        if (!DualWieldSlashBladeActions.isDualWielding(entity)) return;

        EntityModel<?> parentModel = ((RenderLayer) (Object) this).m_117386_();
        DualBladeRenderHelper.renderStandbyOffhandBlade(poseStack, buffer, light, entity, parentModel);
        ci.cancel();
    }

    @Inject(method = {"render", "m_6494_"}, at = @At("HEAD"), cancellable = true)
    private void der$renderDualBladesFromPlayerArmBones(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        EntityModel<?> parentModel = ((RenderLayer) (Object) this).m_117386_();
        // Drawn before the dual-wield checks, so it is attempted for every entity reaching this
        // layer.
        DualBladeRenderHelper.renderMouthBlade(poseStack, buffer, light, entity, parentModel);
        if (!DualWieldSlashBladeActions.isDualWielding(entity)) return;

        if (!DualBladeRenderHelper.isUsingDualMotion(entity, partialTicks)) return;

        // When hand drawing reports false, the layer's own render still runs after the mouth
        // blade. On success the standby sheaths are added and the original render is skipped.
        if (DualBladeRenderHelper.renderDualBladesInHands(poseStack, buffer, light, entity, parentModel, partialTicks)) {
            DualBladeRenderHelper.renderDualStandbySheaths(poseStack, buffer, light, entity);
            ci.cancel();
        }
    }
}
