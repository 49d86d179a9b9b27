/*
 * Samples the dual-wield VMD motion at a given time and turns three bones into render-ready poses.
 * sample lazily builds one shared motion player on the SlashBlade player model, rejects combos
 * that use another motion, maps elapsed time into the combo's frame range and advances the player
 * to that point. sampleBone then reads each bone, scaling its position and converting its rotation
 * quaternion to Z-Y-X Euler angles with per-bone sign flips.
 */
package com.calneto.doubleedgedreforged.client;

import com.calneto.doubleedgedreforged.DoubleEdgedReforged;
import com.calneto.doubleedgedreforged.ExtraResources;

import java.io.IOException;

import jp.nyatla.nymmd.MmdException;
import jp.nyatla.nymmd.MmdMotionPlayerGL2;
import jp.nyatla.nymmd.MmdPmdModelMc;
import jp.nyatla.nymmd.MmdVmdMotionMc;
import jp.nyatla.nymmd.core.PmdBone;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.client.renderer.model.BladeMotionManager;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.util.TimeValueHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * Provides the dedicated dual-wield motion's root and hand transforms.
 */
public final class DualVmdPoseSampler {
    private static final ResourceLocation PLAYER_MODEL =
            new ResourceLocation(DoubleEdgedReforged.SLASHBLADE_MODID, "model/pa/alex.pmd");

    /**
     * Shared by every call, and sample installs the motion on it each time, so it holds the state
     * left by the most recent sample.
     */
    private static MmdMotionPlayerGL2 motionPlayer;
    /**
     * Once set, later calls get null at once instead of retrying the model load.
     */
    private static boolean initializationFailed;

    private DualVmdPoseSampler() {}

    /**
     * Returns null when the player could not be built, the combo is null or uses another motion,
     * the dual motion is not loaded, or the update throws.
     */
    public static DualPose sample(ComboState combo, double elapsedMilliseconds) {
        MmdMotionPlayerGL2 player = getMotionPlayer();
        if (player == null || combo == null || !ExtraResources.DualMotionLocation.equals(combo.getMotionLoc())) {
            return null;
        }

        MmdVmdMotionMc motion = BladeMotionManager.getInstance().getMotion(ExtraResources.DualMotionLocation);
        if (motion == null) {
            return null;
        }

        // For a non-zero span, a looping combo wraps and the time is then capped at the span; e.g.
        // span 1000 ms with 2500 ms elapsed gives 500 when looping and 1000 otherwise, while a
        // zero span pins the time to the start.
        double start = TimeValueHelper.getMSecFromFrames(combo.getStartFrame());
        double end = TimeValueHelper.getMSecFromFrames(combo.getEndFrame());
        double span = Math.abs(end - start);
        if (span > 0.0D) {
            if (combo.getLoop()) {
                elapsedMilliseconds %= span;
            }
            elapsedMilliseconds = Math.min(span, elapsedMilliseconds);
        } else {
            elapsedMilliseconds = 0.0D;
        }

        try {
            player.setVmd(motion);
            // Negative times survive the modulo and the cap, so this clamps them to the start
            // frame.
            player.updateMotion((float) (start + Math.max(0.0D, elapsedMilliseconds)));
        } catch (MmdException exception) {
            SlashBlade.LOGGER.warn("Failed to sample Double Edged Reforged dual VMD", exception);
            return null;
        }

        return new DualPose(
                sampleBone(player, "body", true),
                sampleBone(player, "right arm", false),
                sampleBone(player, "left arm", false));
    }

    private static MmdMotionPlayerGL2 getMotionPlayer() {
        if (motionPlayer != null || initializationFailed) {
            return motionPlayer;
        }
        try {
            MmdMotionPlayerGL2 player = new MmdMotionPlayerGL2();
            player.setPmd(new MmdPmdModelMc(PLAYER_MODEL));
            motionPlayer = player;
        } catch (IOException | MmdException exception) {
            initializationFailed = true;
            SlashBlade.LOGGER.warn("Failed to load SlashBlade player model for dual VMD sampling", exception);
        }
        return motionPlayer;
    }

    private static BonePose sampleBone(MmdMotionPlayerGL2 player, String boneName, boolean body) {
        // A model without the named bone gives BonePose.ZERO instead of failing.
        PmdBone bone = player.getBoneByName(boneName);
        if (bone == null) {
            return BonePose.ZERO;
        }
        // Body positions scale by 0.125 and keep their Y sign; arm positions scale by 2.0 with Y
        // negated, so an arm at y 0.5 yields -1.0.
        float positionScale = body ? 0.125F : 2.0F;
        float positionX = bone.m_vec3Position.x * positionScale;
        float positionY = bone.m_vec3Position.y * positionScale * (body ? 1.0F : -1.0F);
        float positionZ = bone.m_vec3Position.z * positionScale;
        Quaterniond quaternion = new Quaterniond(
                bone.m_vec4Rotate.x,
                bone.m_vec4Rotate.y,
                bone.m_vec4Rotate.z,
                bone.m_vec4Rotate.w).normalize();
        Vector3d rotation = quaternionToEulerZyx(quaternion);
        float rotationX = (float) rotation.x * (body ? 1.0F : -1.0F);
        float rotationY = (float) rotation.y * (body ? -1.0F : 1.0F);
        float rotationZ = (float) rotation.z * -1.0F;
        return new BonePose(positionX, positionY, positionZ, rotationX, rotationY, rotationZ);
    }

    /**
     * Uses only the five matrix entries the angles need; e.g. a 90 degree turn about Z, w = z =
     * 0.7071, gives m00 = 0, m01 = 1, m02 = 0, m12 = 0, m22 = 1 and so angles (0, 0, pi/2).
     */
    private static Vector3d quaternionToEulerZyx(Quaterniond quaternion) {
        double wx = quaternion.w * quaternion.x;
        double wy = quaternion.w * quaternion.y;
        double wz = quaternion.w * quaternion.z;
        double xx = quaternion.x * quaternion.x;
        double xy = quaternion.x * quaternion.y;
        double xz = quaternion.x * quaternion.z;
        double yy = quaternion.y * quaternion.y;
        double yz = quaternion.y * quaternion.z;
        double zz = quaternion.z * quaternion.z;

        double m00 = 1.0D - 2.0D * (yy + zz);
        double m01 = 2.0D * (xy + wz);
        double m02 = 2.0D * (xz - wy);
        double m12 = 2.0D * (yz + wx);
        double m22 = 1.0D - 2.0D * (xx + yy);

        // Rounding can push -m02 just past one near a 90 degree Y turn; the clamp keeps asin from
        // returning NaN.
        return new Vector3d(
                Math.atan2(m12, m22),
                Math.asin(Math.max(-1.0D, Math.min(1.0D, -m02))),
                Math.atan2(m01, m00));
    }

    public record BonePose(
            float positionX,
            float positionY,
            float positionZ,
            float rotationX,
            float rotationY,
            float rotationZ) {
        private static final BonePose ZERO = new BonePose(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    public record DualPose(BonePose body, BonePose rightArm, BonePose leftArm) {
        /**
         * Any value other than RIGHT, including null, selects the left arm.
         */
        public BonePose arm(HumanoidArm arm) {
            return arm == HumanoidArm.RIGHT ? this.rightArm : this.leftArm;
        }
    }
}
