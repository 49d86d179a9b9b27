/*
 * Stand-in for Minecraft's MultiBufferSource: nothing is drawn; each draw is recorded with its
 * part, texture and where the pose puts the model's origin.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public final class MultiBufferSource {
    private final List<Draw> draws = new ArrayList<>();

    public void draw(String part, ResourceLocation texture, PoseStack poseStack) {
        draws.add(new Draw(part, texture, poseStack.position()));
    }

    public List<Draw> draws() {
        return List.copyOf(draws);
    }

    public record Draw(String part, ResourceLocation texture, Vector3f position) {
        @Override
        public String toString() {
            return String.format(Locale.ROOT, "draw %s %s at (%.2f, %.2f, %.2f)", part, texture, position.x, position.y, position.z);
        }
    }
}
