/* Stand-in for LegendRelicLib's item tags. */
package com.dinzeer.legendreliclib.lib.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class SlashBladeCompatTag {
    public static final TagKey<Item> CAN_DOUBLE_ATTACK =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("legendreliclib", "can_double_attack"));

    private SlashBladeCompatTag() {
    }
}
