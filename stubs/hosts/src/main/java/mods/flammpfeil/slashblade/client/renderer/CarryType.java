/* Stand-in for SlashBlade's CarryType: where a blade's sheath is worn. */
package mods.flammpfeil.slashblade.client.renderer;

public enum CarryType {
    NONE,
    DEFAULT,
    NINJA,
    KATANA,
    RNINJA,
    PSO2
}
