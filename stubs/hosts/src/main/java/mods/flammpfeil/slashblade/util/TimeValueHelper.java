/* Stand-in for SlashBlade's TimeValueHelper: motions run at 30 frames a second, the game at 20 ticks. */
package mods.flammpfeil.slashblade.util;

public final class TimeValueHelper {
    private static final double FRAMES_PER_SECOND = 30.0D;
    private static final double TICKS_PER_SECOND = 20.0D;

    private TimeValueHelper() {
    }

    public static double getTicksFromFrames(float frames) {
        return frames * TICKS_PER_SECOND / FRAMES_PER_SECOND;
    }

    public static double getMSecFromFrames(float frames) {
        return frames * 1000.0D / FRAMES_PER_SECOND;
    }

    public static double getMSecFromTicks(double ticks) {
        return ticks * 1000.0D / TICKS_PER_SECOND;
    }
}
