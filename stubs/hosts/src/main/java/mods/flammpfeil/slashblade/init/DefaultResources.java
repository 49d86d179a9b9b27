/* Stand-in for SlashBlade's default resources. */
package mods.flammpfeil.slashblade.init;

import mods.flammpfeil.slashblade.SlashBlade;

import net.minecraft.resources.ResourceLocation;

public final class DefaultResources {
    public static final ResourceLocation resourceDefaultTexture = SlashBlade.prefix("model/blade.png");
    public static final ResourceLocation resourceDefaultModel = SlashBlade.prefix("model/blade.obj");
    public static final ResourceLocation resourcePlayerMotion = SlashBlade.prefix("model/pa/player_motion.vmd");

    private DefaultResources() {
    }
}
