/* Stand-in for Minecraft's Mob: the target the stand-in game spawns. */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(Level level, float health) {
        super(level, health);
    }
}
