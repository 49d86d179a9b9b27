package com.calneto.doubleedgedreforged.client;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The dual motion with keyframes, in place of the blank one the mod ships: "right arm" turns a
 * quarter about Z and moves to (0.5, 0, 0) over dual_combo_a1 (frames 1 to 10) and over the
 * looping dual_aerial_cleave_loop (1812 to 1817); no other bone moves. It is put in front of the
 * resources through the context class loader, where the game looks motions up.
 */
final class TestMotion {
    static final float QUARTER = (float) Math.sqrt(0.5D);

    private TestMotion() {
    }

    static void install() {
        try {
            Path root = Files.createTempDirectory("der-motion");
            Path file = root.resolve("assets/double_edged_reforged/combostate/dual_player_motion.vmd");
            Files.createDirectories(file.getParent());
            ByteBuffer vmd = ByteBuffer.allocate(54 + 4 * 111 + 16).order(ByteOrder.LITTLE_ENDIAN);
            vmd.put(padded("Vocaloid Motion Data 0002", 30)).put(new byte[20]).putInt(4);
            keyframe(vmd, 1, false);
            keyframe(vmd, 10, true);
            keyframe(vmd, 1812, false);
            keyframe(vmd, 1817, true);
            vmd.putInt(0).putInt(0).putInt(0).putInt(0);
            Files.write(file, vmd.array());
            Thread thread = Thread.currentThread();
            thread.setContextClassLoader(new URLClassLoader(new URL[] {root.toUri().toURL()}, null));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A right-arm keyframe at rest, or turned a quarter about Z and moved to (0.5, 0, 0). */
    private static void keyframe(ByteBuffer vmd, int frame, boolean turned) {
        vmd.put(padded("right arm", 15)).putInt(frame).putFloat(turned ? 0.5F : 0).putFloat(0).putFloat(0)
                .putFloat(0).putFloat(0).putFloat(turned ? QUARTER : 0).putFloat(turned ? QUARTER : 1).put(new byte[64]);
    }

    private static byte[] padded(String text, int length) {
        byte[] bytes = new byte[length];
        byte[] source = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(source, 0, bytes, 0, source.length);
        return bytes;
    }
}
