/*
 * Declares the mod's common config spec in one static block, with a single group of options that
 * other code reads through the public static value handles. Two options toggle sword styles, four
 * are multipliers or chances held to the range 0 to 1, and two control LegendRelicLib
 * compatibility. The handles are assigned while the class initialises, but they only hold loaded
 * values after register hands SPEC to the mod loading context.
 */
package com.calneto.doubleedgedreforged;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class Config {
    /**
     * Builder shared by the static block; every define call must run between push and pop so the
     * option lands inside the group.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    /**
     * Handles filled in by the static block below; they stay null until the class has initialised.
     */
    public static ForgeConfigSpec.BooleanValue enableThreeSwordStyle;
    public static ForgeConfigSpec.BooleanValue enableNineSwordStyle;
    /**
     * The builder rejects loaded values outside 0 to 1 for this and the next three options.
     */
    public static ForgeConfigSpec.DoubleValue offhandDamageMultiplier;
    public static ForgeConfigSpec.DoubleValue headDamageChance;
    public static ForgeConfigSpec.DoubleValue headDamageMultiplier;
    public static ForgeConfigSpec.DoubleValue nineSwordRampageMultiplier;
    public static ForgeConfigSpec.BooleanValue disableLegendRelicLibBuiltInDoubleAttack;
    public static ForgeConfigSpec.BooleanValue useLegendRelicLibDoubleAttackTag;

    static {
        // Opens the single group that holds every option; pop closes it before build.
        BUILDER.push("双刀流设置 / Dual Wield Settings");

        enableThreeSwordStyle = BUILDER
                .comment(
                        "是否开启三刀流 / Enable three-sword style")
                .define("enableThreeSwordStyle", true);

        enableNineSwordStyle = BUILDER
                .comment(
                        "是否开启九刀流 / Enable nine-sword style")
                .define("enableNineSwordStyle", true);

        offhandDamageMultiplier = BUILDER
                .comment(
                        "副手刀伤害倍率 (0~1) / Offhand sword damage multiplier (0~1)")
                .defineInRange("offhandDamageMultiplier", 0.75d, 0d, 1d);

        headDamageChance = BUILDER.comment(
                "头刀触发概率 / Head sword damage chande (0~1)")
                .defineInRange("headDamageChance", 0.5d, 0d, 1d);
        headDamageMultiplier = BUILDER.comment(
                "头刀伤害倍率 (0~1) / Head sword damage multiplier (0~1)")
                .defineInRange("headDamageMultiplier", 0.5d, 0d, 1d);
        nineSwordRampageMultiplier = BUILDER.comment(
                "九刀乱斩伤害倍率 (0~1) / Nine Sword Rampage damage multiplier (0~1)")
                .defineInRange("nineSwordRampageMultiplier", 0.35d, 0d, 1d);

        disableLegendRelicLibBuiltInDoubleAttack = BUILDER.comment(
                "检测到 LegendRelicLib 时，关闭它自己的简单双持补刀光 / Disable LegendRelicLib's built-in extra offhand slash")
                .define("disableLegendRelicLibBuiltInDoubleAttack", true);

        useLegendRelicLibDoubleAttackTag = BUILDER.comment(
                "检测到 LegendRelicLib 时，只有带 can_double_attack 标签的副手刀能进入双刀流 / Require its can_double_attack tag for offhand dual wielding")
                .define("useLegendRelicLibDoubleAttackTag", true);

        BUILDER.pop();
        // Build runs last, so SPEC contains every option defined above.
        SPEC = BUILDER.build();
    }

    /**
     * Registers SPEC as a COMMON config, so it applies on both client and server.
     */
    public static void register(ModLoadingContext context) {
        context.registerConfig(ModConfig.Type.COMMON, SPEC);
    }
}
