/*
 * Holds the location of the motion file used for the dual player combos.
 */
package com.calneto.doubleedgedreforged;

import net.minecraft.resources.ResourceLocation;

public interface ExtraResources {
    ResourceLocation DualMotionLocation = new ResourceLocation(DoubleEdgedReforged.MODID, "combostate/dual_player_motion.vmd");
}
