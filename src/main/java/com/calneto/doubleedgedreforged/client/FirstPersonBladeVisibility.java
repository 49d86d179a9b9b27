/*
 * Hides the standby offhand blade only in first-person view, for the entity held in the client's
 * f_91074_ field, while it dual wields and is not playing the dual motion.
 */
package com.calneto.doubleedgedreforged.client;

import com.calneto.doubleedgedreforged.DualWieldSlashBladeActions;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;

public final class FirstPersonBladeVisibility {
    private FirstPersonBladeVisibility() {}

    /**
     * The checks short-circuit in order, so the dual-motion lookup runs only after the camera,
     * entity and dual-wield checks pass.
     */
    public static boolean shouldHideStandbyOffhandBlade(LivingEntity entity, float partialTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91066_.m_92176_() == CameraType.FIRST_PERSON
                && entity == minecraft.f_91074_
                && DualWieldSlashBladeActions.isDualWielding(entity)
                && !DualBladeRenderHelper.isUsingDualMotion(entity, partialTicks);
    }
}
