/*
 * Samples a dual-wield combo pose for the YSM fallback from two sources. DualVmdPoseSampler
 * supplies the body and arm poses. A shared nymmd motion player, loaded once with a SlashBlade
 * player model, plays the dual motion file so that head and leg bones can be read from it. sample
 * wraps or clamps the combo time to its frame range, advances the player to that time, and turns
 * each read bone's quaternion into Euler angles. The player is one static instance reused by every
 * call, so setVmd and updateMotion run before each read of its bones.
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

import org.joml.Quaterniond;
import org.joml.Vector3d;

public final class YsmVmdPoseSampler
{
    private static final ResourceLocation PLAYER_MODEL =
            new ResourceLocation(DoubleEdgedReforged.SLASHBLADE_MODID, "model/pa/alex.pmd");

    /**
     * Created on first use. After a load error initializationFailed stops further attempts, and
     * later calls get null.
     */
    private static MmdMotionPlayerGL2 motionPlayer;
    private static boolean initializationFailed;

    private YsmVmdPoseSampler() {}

    /**
     * Returns null when either pose source is unavailable, the combo does not use the dual motion,
     * or the motion cannot be loaded or played.
     */
    public static YsmPose sample(final ComboState combo, double elapsedMilliseconds)
    {
        final DualVmdPoseSampler.DualPose stablePose = DualVmdPoseSampler.sample(combo, elapsedMilliseconds);
        final MmdMotionPlayerGL2 player = getMotionPlayer();
        if (stablePose == null || player == null) return null;
        if (combo == null || !ExtraResources.DualMotionLocation.equals(combo.getMotionLoc())) return null;

        final MmdVmdMotionMc motion = BladeMotionManager.getInstance()
                .getMotion(ExtraResources.DualMotionLocation);
        if (motion == null) return null;

        final double start = TimeValueHelper.getMSecFromFrames(combo.getStartFrame());
        final double end = TimeValueHelper.getMSecFromFrames(combo.getEndFrame());
        // The frame range is converted to milliseconds. Taking the absolute value allows an end
        // frame below the start frame.
        final double span = Math.abs(end - start);
        if (span > 0.0)
        {
            // Looping combos wrap around, so 1300 ms in a 500 ms span becomes 300 ms. Non-looping
            // combos clamp at the end of the span. A zero span pins sampling to the start frame.
            if (combo.getLoop()) elapsedMilliseconds %= span;
            elapsedMilliseconds = Math.min(span, elapsedMilliseconds);
        }
        else
        {
            elapsedMilliseconds = 0.0;
        }

        try
        {
            player.setVmd(motion);
            // The sample time is the start frame's offset plus the local time. A negative local
            // time is clamped to the start.
            player.updateMotion((float) (start + Math.max(0.0, elapsedMilliseconds)));
        }
        catch (MmdException exception)
        {
            SlashBlade.LOGGER.warn("Failed to sample Double Edged Reforged VMD for YSM", exception);
            return null;
        }

        // Body and arms keep the DualVmdPoseSampler values. Only the head and legs come from this
        // player.
        return new YsmPose(
                stablePose.body(),
                sampleBone(player, "head"),
                stablePose.rightArm(),
                stablePose.leftArm(),
                sampleBone(player, "right leg"),
                sampleBone(player, "left leg")
        );
    }

    private static MmdMotionPlayerGL2 getMotionPlayer()
    {
        if (motionPlayer != null || initializationFailed) return motionPlayer;
        try
        {
            final MmdMotionPlayerGL2 player = new MmdMotionPlayerGL2();
            player.setPmd(new MmdPmdModelMc(PLAYER_MODEL));
            motionPlayer = player;
        }
        catch (IOException | MmdException exception)
        {
            initializationFailed = true;
            SlashBlade.LOGGER.warn("Failed to load the SlashBlade player model for YSM", exception);
        }
        return motionPlayer;
    }

    private static DualVmdPoseSampler.BonePose sampleBone(
            final MmdMotionPlayerGL2 player,
            final String boneName)
    {
        // A bone missing from the model gives a zero pose instead of null, so applyBone still sets
        // that rig bone to its initial rotation and zero position.
        final PmdBone bone = player.getBoneByName(boneName);
        if (bone == null)
        {
            return new DualVmdPoseSampler.BonePose(0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        }

        final Quaterniond quaternion = new Quaterniond(
                bone.m_vec4Rotate.x,
                bone.m_vec4Rotate.y,
                bone.m_vec4Rotate.z,
                bone.m_vec4Rotate.w
        ).normalize();
        final Vector3d rotation = quaternionToEulerZyx(quaternion);
        // Positions are doubled, with Y also negated. The X and Z rotations are negated and Y is
        // kept as is.
        return new DualVmdPoseSampler.BonePose(
                bone.m_vec3Position.x * 2.0F,
                bone.m_vec3Position.y * -2.0F,
                bone.m_vec3Position.z * 2.0F,
                (float) -rotation.x,
                (float) rotation.y,
                (float) -rotation.z
        );
    }

    /**
     * Builds the needed matrix entries, as named here, from a normalized quaternion and reads
     * angles in Z-Y-X order: X from m12 and m22, Y from -m02, Z from m01 and m00. The asin
     * argument is clamped to the range -1 to 1 so rounding cannot give NaN. For the identity
     * quaternion all three angles come out as zero.
     */
    private static Vector3d quaternionToEulerZyx(final Quaterniond quaternion)
    {
        final double wx = quaternion.w * quaternion.x;
        final double wy = quaternion.w * quaternion.y;
        final double wz = quaternion.w * quaternion.z;
        final double xx = quaternion.x * quaternion.x;
        final double xy = quaternion.x * quaternion.y;
        final double xz = quaternion.x * quaternion.z;
        final double yy = quaternion.y * quaternion.y;
        final double yz = quaternion.y * quaternion.z;
        final double zz = quaternion.z * quaternion.z;
        final double m00 = 1.0 - 2.0 * (yy + zz);
        final double m01 = 2.0 * (xy + wz);
        final double m02 = 2.0 * (xz - wy);
        final double m12 = 2.0 * (yz + wx);
        final double m22 = 1.0 - 2.0 * (xx + yy);
        return new Vector3d(
                Math.atan2(m12, m22),
                Math.asin(Math.max(-1.0, Math.min(1.0, -m02))),
                Math.atan2(m01, m00)
        );
    }

    /**
     * Six bone offsets, read by applyVmdFallback for body, head, both arms and both legs.
     */
    public record YsmPose(
            DualVmdPoseSampler.BonePose body,
            DualVmdPoseSampler.BonePose head,
            DualVmdPoseSampler.BonePose rightArm,
            DualVmdPoseSampler.BonePose leftArm,
            DualVmdPoseSampler.BonePose rightLeg,
            DualVmdPoseSampler.BonePose leftLeg
    ) {}
}
