/* Stand-in for Minecraft's AttributeInstance: a base value plus its modifiers, by id. */
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class AttributeInstance {
    private final double base;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();

    public AttributeInstance(double base) {
        this.base = base;
    }

    /** addTransientModifier */
    public void m_22118_(AttributeModifier modifier) {
        // Replaces a modifier with the same id, where Minecraft throws when that id is already
        // applied.
        modifiers.put(modifier.id(), modifier);
    }

    /** removeModifier */
    public void m_22130_(AttributeModifier modifier) {
        modifiers.remove(modifier.id());
    }

    public double getValue() {
        return base + modifiers.values().stream().mapToDouble(AttributeModifier::amount).sum();
    }
}
