/* Stand-in for SlashBlade's InputCommand. */
package mods.flammpfeil.slashblade.util;

public enum InputCommand {
    FORWARD,
    BACK,
    LEFT,
    RIGHT,
    L_DOWN,
    R_DOWN,
    SPRINT,
    SNEAK
}
