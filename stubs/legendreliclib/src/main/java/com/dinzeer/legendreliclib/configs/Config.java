/* Stand-in for LegendRelicLib's config: its built-in SlashBlade double attack switch. */
package com.dinzeer.legendreliclib.configs;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Config {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static ForgeConfigSpec.BooleanValue CanDoubleAttack = BUILDER
            .comment("Adds an extra offhand slash to SlashBlade attacks")
            .define("CanDoubleAttack", true);

    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private Config() {
    }
}
