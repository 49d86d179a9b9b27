/* Stand-in for SlashBlade's IInputState: the input commands held now. */
package mods.flammpfeil.slashblade.capability.inputstate;

import java.util.EnumSet;

import mods.flammpfeil.slashblade.util.InputCommand;

import net.minecraft.world.entity.LivingEntity;

public interface IInputState {
    EnumSet<InputCommand> getCommands();

    EnumSet<InputCommand> getCommands(LivingEntity owner);
}
