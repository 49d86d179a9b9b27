/* Stand-in for Minecraft's SoundEvents: the two sounds the mod plays. */
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent f_12316_ = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.player.attack.sweep"));
    public static final SoundEvent f_11677_ = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.ender_dragon.flap"));

    private SoundEvents() {
    }
}
