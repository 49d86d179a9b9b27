/* Stand-in for SlashBlade's input state: the game presses and releases commands. */
package mods.flammpfeil.slashblade.capability.inputstate;

import java.util.EnumSet;

import mods.flammpfeil.slashblade.util.InputCommand;

import net.minecraft.world.entity.LivingEntity;

public final class InputState implements IInputState {
    private final EnumSet<InputCommand> commands = EnumSet.noneOf(InputCommand.class);

    @Override
    public EnumSet<InputCommand> getCommands() {
        return commands;
    }

    @Override
    public EnumSet<InputCommand> getCommands(LivingEntity owner) {
        return commands.clone();
    }
}
