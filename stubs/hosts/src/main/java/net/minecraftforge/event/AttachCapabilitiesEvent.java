/* Stand-in for Forge's AttachCapabilitiesEvent: posted for each new entity. */
package net.minecraftforge.event;

import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.eventbus.api.Event;

public class AttachCapabilitiesEvent extends Event {
    private final Entity object;
    private final Map<Capability<?>, Object> capabilities;

    public AttachCapabilitiesEvent(Entity object, Map<Capability<?>, Object> capabilities) {
        this.object = object;
        this.capabilities = capabilities;
    }

    public Entity getObject() {
        return object;
    }

    /**
     * A repeated capability overwrites here; Forge throws on a duplicate key.
     */
    public <T> void addCapability(Capability<T> capability, T value) {
        capabilities.put(capability, value);
    }
}
