/* Stand-in for SlashBlade's Wavefront blade model: only its location is kept. */
package mods.flammpfeil.slashblade.client.renderer.model.obj;

import net.minecraft.resources.ResourceLocation;

public record WavefrontObject(ResourceLocation location) {
}
