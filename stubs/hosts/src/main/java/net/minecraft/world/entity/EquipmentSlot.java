/* Stand-in for Minecraft's EquipmentSlot; m_20751_ is its name. */
package net.minecraft.world.entity;

import java.util.Locale;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD;

    /** getName */
    public String m_20751_() {
        return name().toLowerCase(Locale.ROOT);
    }
}
