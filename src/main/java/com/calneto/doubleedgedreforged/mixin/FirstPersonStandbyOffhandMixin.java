package com.calneto.doubleedgedreforged.mixin;

import com.calneto.doubleedgedreforged.client.FirstPersonBladeVisibility;
import com.mojang.blaze3d.vertex.PoseStack;

import mods.flammpfeil.slashblade.client.renderer.layers.LayerMainBlade;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 500 runs this head injection before LayerMainBladeDualHardpointMixin's (default 1000),
 * which also injects at the head of renderOffhandItem and cancels once it has drawn the blade.
 */
@Mixin(value = LayerMainBlade.class, priority = 500, remap = false)
public abstract class FirstPersonStandbyOffhandMixin {

    @Inject(method = "renderOffhandItem", at = @At("HEAD"), cancellable = true)
    private void der$hideFirstPersonStandbyOffhandBlade(PoseStack poseStack, MultiBufferSource buffer, int light, LivingEntity entity, CallbackInfo ci) {
        if (FirstPersonBladeVisibility.shouldHideStandbyOffhandBlade(entity, Minecraft.m_91087_().m_91296_())) {
            // Cancelling skips the whole offhand render, including any other head injection on
            // this method.
            ci.cancel();
        }
    }
}
