/* Stand-in for SlashBlade's input state capability. */
package mods.flammpfeil.slashblade.capability.inputstate;

import net.minecraftforge.common.capabilities.Capability;

public final class CapabilityInputState {
    public static final Capability<IInputState> INPUT_STATE = new Capability<>("slashblade:inputstate");

    private CapabilityInputState() {
    }
}
