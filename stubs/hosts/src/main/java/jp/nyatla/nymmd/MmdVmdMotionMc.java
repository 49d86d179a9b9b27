/*
 * Stand-in for nymmd's VMD motion: reads the bone keyframes of a VMD file (Vocaloid Motion Data:
 * a 30-byte header, a 20-byte model name, then 111-byte bone frames with a Shift_JIS name, the
 * frame number, a position and a rotation quaternion) from the resources.
 */
package jp.nyatla.nymmd;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class MmdVmdMotionMc {
    private static final String MAGIC = "Vocaloid Motion Data";
    private static final int BONE_FRAME_SIZE = 111;

    private final Map<String, List<KeyFrame>> boneFrames = new HashMap<>();

    public MmdVmdMotionMc(ResourceLocation location) throws IOException, MmdException {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IOException("Missing motion " + location);
            }
            read(ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN));
        }
    }

    private void read(ByteBuffer data) throws MmdException {
        if (data.remaining() < 54 || !text(data, 30).startsWith(MAGIC)) {
            throw new MmdException("Not a VMD file");
        }
        text(data, 20);
        int count = data.getInt();
        if (count < 0 || data.remaining() < (long) count * BONE_FRAME_SIZE) {
            throw new MmdException("Truncated VMD bone frames");
        }
        for (int i = 0; i < count; i++) {
            String name = text(data, 15);
            int frame = data.getInt();
            float[] position = {data.getFloat(), data.getFloat(), data.getFloat()};
            float[] rotation = {data.getFloat(), data.getFloat(), data.getFloat(), data.getFloat()};
            data.position(data.position() + 64);
            boneFrames.computeIfAbsent(name, key -> new ArrayList<>()).add(new KeyFrame(frame, position, rotation));
        }
        boneFrames.values().forEach(frames -> frames.sort(Comparator.comparingInt(KeyFrame::frame)));
    }

    private static String text(ByteBuffer data, int length) {
        byte[] bytes = new byte[length];
        data.get(bytes);
        int end = 0;
        while (end < length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, Charset.forName("Shift_JIS"));
    }

    /** A bone's keyframes in frame order, empty when the motion does not move it. */
    public List<KeyFrame> getBoneFrames(String bone) {
        return boneFrames.getOrDefault(bone, List.of());
    }

    public record KeyFrame(int frame, float[] position, float[] rotation) {
    }
}
