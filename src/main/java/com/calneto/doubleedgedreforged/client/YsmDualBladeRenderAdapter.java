/*
 * Draws the dual blades and their sheaths against the vanilla player model, raised by a fixed
 * vertical offset. When the AnimationStack class is present and the entity is a client player, it
 * resolves the rendered combo, samples the dual VMD body pose and applies it before drawing the
 * blades; otherwise it draws the blades directly. Sheaths are drawn only after the blades render,
 * and the result reports whether they did.
 */
package com.calneto.doubleedgedreforged.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.apache.logging.log4j.util.LoaderUtil;

public final class YsmDualBladeRenderAdapter {
    private static final float YSM_GLOBAL_Y_OFFSET = 1.25F;
    /**
     * Probed once by class name when this class initializes, then reused on every render.
     */
    private static final boolean PLAYER_ANIMATOR_AVAILABLE =
            LoaderUtil.isClassAvailable("dev.kosmx.playerAnim.api.layered.AnimationStack");

    private YsmDualBladeRenderAdapter() {}

    /**
     * Returns false without drawing when the entity has no vanilla player model, or on the
     * animator path when no motion or pose can be resolved.
     */
    public static boolean renderVmdFallback(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            LivingEntity entity,
            float partialTicks) {
        EntityModel<?> parentModel = getVanillaPlayerModel(entity);
        if (parentModel == null) {
            return false;
        }
        // Paired with m_85849_ in the finally block, so the offset is undone on every exit,
        // including the early return.
        poseStack.m_85836_();
        try {
            poseStack.m_85837_(0.0D, YSM_GLOBAL_Y_OFFSET, 0.0D);
            boolean rendered;
            if (PLAYER_ANIMATOR_AVAILABLE && entity instanceof AbstractClientPlayer) {
                YsmDualCompatibility.RenderedMotion motion =
                        YsmDualCompatibility.resolveRenderedMotion(entity, partialTicks);
                DualVmdPoseSampler.DualPose pose = motion == null
                        ? null
                        : DualVmdPoseSampler.sample(motion.combo(), motion.elapsedMilliseconds());
                if (pose == null) {
                    return false;
                }
                // This inner pair keeps the body pose to the blades in hand; the sheaths drawn
                // below get only the global offset.
                poseStack.m_85836_();
                try {
                    applyStableBodyPose(poseStack, pose.body());
                    rendered = DualBladeRenderHelper.renderDualBladesInHands(
                            poseStack,
                            buffer,
                            light,
                            entity,
                            parentModel,
                            partialTicks);
                } finally {
                    poseStack.m_85849_();
                }
            } else {
                rendered = DualBladeRenderHelper.renderDualBladesInHands(
                        poseStack,
                        buffer,
                        light,
                        entity,
                        parentModel,
                        partialTicks);
            }
            if (rendered) {
                DualBladeRenderHelper.renderDualStandbySheaths(poseStack, buffer, light, entity);
            }
            return rendered;
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * Moves to the body position raised by 0.7, rotates by Z, then Y, then X to match the
     * sampler's Z-Y-X angles, and moves back down 0.7, so the body turns about a point 0.7 above
     * its position.
     */
    private static void applyStableBodyPose(PoseStack poseStack, DualVmdPoseSampler.BonePose bodyPose) {
        poseStack.m_252880_(bodyPose.positionX(), bodyPose.positionY() + 0.7F, bodyPose.positionZ());
        poseStack.m_252781_(Axis.f_252403_.m_252961_(bodyPose.rotationZ()));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(bodyPose.rotationY()));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(bodyPose.rotationX()));
        poseStack.m_85837_(0.0D, -0.7D, 0.0D);
    }

    /**
     * Non-players, and players whose renderer is not a PlayerRenderer, give null.
     */
    private static EntityModel<?> getVanillaPlayerModel(LivingEntity entity) {
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? super AbstractClientPlayer> renderer =
                    Minecraft.m_91087_().m_91290_().m_114382_(player);
            return renderer instanceof PlayerRenderer playerRenderer ? playerRenderer.m_7200_() : null;
        }
        return null;
    }
}
