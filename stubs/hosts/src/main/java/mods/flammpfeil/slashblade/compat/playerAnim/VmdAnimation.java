/* Stand-in for SlashBlade's PlayerAnimator animation: a frame range of a VMD motion. */
package mods.flammpfeil.slashblade.compat.playerAnim;

import dev.kosmx.playerAnim.api.layered.IAnimation;

import net.minecraft.resources.ResourceLocation;

public final class VmdAnimation implements IAnimation {
    private final ResourceLocation motion;
    private final int start;
    private final int end;
    private final boolean loop;
    private boolean active;

    public VmdAnimation(ResourceLocation motion, int start, int end, boolean loop) {
        this.motion = motion;
        this.start = start;
        this.end = end;
        this.loop = loop;
    }

    public VmdAnimation play() {
        // Nothing ever clears active, so the layer never ends, looping or not, unlike
        // SlashBlade's, which stops at the end frame.
        active = true;
        return this;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    public ResourceLocation getMotion() {
        return motion;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        return "vmd " + motion + " frames " + start + "-" + end + (loop ? " loop" : "");
    }
}
