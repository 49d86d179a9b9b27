/*
 * Stand-in for nymmd's motion player: poses the model's bones at a time of the motion, linearly
 * between the keyframes around it (position lerp, rotation slerp), held at the first and last.
 */
package jp.nyatla.nymmd;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.nyatla.nymmd.core.PmdBone;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class MmdMotionPlayerGL2 {
    private static final float FRAMES_PER_MILLISECOND = 30.0F / 1000.0F;

    private final Map<String, PmdBone> bones = new LinkedHashMap<>();
    private MmdVmdMotionMc motion;

    public void setPmd(MmdPmdModelMc model) throws MmdException {
        bones.clear();
        model.getBoneNames().forEach(name -> bones.put(name, new PmdBone(name)));
    }

    public void setVmd(MmdVmdMotionMc motion) throws MmdException {
        this.motion = motion;
    }

    public void updateMotion(float milliseconds) throws MmdException {
        if (motion == null) {
            throw new MmdException("No motion set");
        }
        float frame = milliseconds * FRAMES_PER_MILLISECOND;
        for (PmdBone bone : bones.values()) {
            pose(bone, motion.getBoneFrames(bone.name), frame);
        }
    }

    public PmdBone getBoneByName(String name) {
        return bones.get(name);
    }

    private static void pose(PmdBone bone, List<MmdVmdMotionMc.KeyFrame> frames, float frame) {
        Vector3f position = new Vector3f();
        Quaternionf rotation = new Quaternionf();
        if (!frames.isEmpty()) {
            int after = 0;
            while (after < frames.size() && frames.get(after).frame() <= frame) {
                after++;
            }
            MmdVmdMotionMc.KeyFrame from = frames.get(Math.max(0, after - 1));
            MmdVmdMotionMc.KeyFrame to = frames.get(Math.min(frames.size() - 1, after));
            // Keyframes are joined by plain lerp and slerp here; the 64 bytes in each VMD frame
            // that MMD uses as Bezier curves between keyframes are skipped.
            float t = to.frame() == from.frame() ? 0.0F : Math.max(0.0F, Math.min(1.0F, (frame - from.frame()) / (to.frame() - from.frame())));
            position.set(from.position()).lerp(new Vector3f(to.position()), t);
            rotation.set(from.rotation()[0], from.rotation()[1], from.rotation()[2], from.rotation()[3])
                    .slerp(new Quaternionf(to.rotation()[0], to.rotation()[1], to.rotation()[2], to.rotation()[3]), t);
        }
        bone.m_vec3Position.x = position.x;
        bone.m_vec3Position.y = position.y;
        bone.m_vec3Position.z = position.z;
        bone.m_vec4Rotate.x = rotation.x;
        bone.m_vec4Rotate.y = rotation.y;
        bone.m_vec4Rotate.z = rotation.z;
        bone.m_vec4Rotate.w = rotation.w;
    }
}
