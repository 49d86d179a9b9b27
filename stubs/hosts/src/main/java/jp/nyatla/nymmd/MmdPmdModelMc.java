/* Stand-in for nymmd's PMD model: only the bones that the motion samplers name. */
package jp.nyatla.nymmd;

import java.io.IOException;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class MmdPmdModelMc {
    private static final List<String> BONES = List.of("body", "head", "right arm", "left arm", "right leg", "left leg");

    public MmdPmdModelMc(ResourceLocation location) throws IOException, MmdException {
    }

    public List<String> getBoneNames() {
        return BONES;
    }
}
