/*
 * Keeps the advancement ids used by the dual combo moves and passes criterion grants on to
 * SlashBlade's AdvancementHelper. Each id is built with SlashBlade.prefix, so it lives under
 * SlashBlade's namespace, not this mod's.
 */
package com.calneto.doubleedgedreforged;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.util.AdvancementHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class DualAdvancementHelper {
    /**
     * The "arts/..." paths are built by SlashBlade.prefix, so these ids are SlashBlade's own combo
     * advancements rather than separate dual ones.
     */
    public static final ResourceLocation ADVANCEMENT_DUAL_COMBO_A = SlashBlade.prefix("arts/combo_a");
    public static final ResourceLocation ADVANCEMENT_DUAL_COMBO_A_EX = SlashBlade.prefix("arts/combo_a_ex");
    public static final ResourceLocation ADVANCEMENT_DUAL_COMBO_B = SlashBlade.prefix("arts/combo_b");
    public static final ResourceLocation ADVANCEMENT_DUAL_COMBO_B_MAX = SlashBlade.prefix("arts/combo_b_max");
    public static final ResourceLocation ADVANCEMENT_DUAL_COMBO_C = SlashBlade.prefix("arts/combo_c");
    public static final ResourceLocation ADVANCEMENT_DUAL_AERIAL_A = SlashBlade.prefix("arts/aerial_a");
    public static final ResourceLocation ADVANCEMENT_DUAL_AERIAL_B = SlashBlade.prefix("arts/aerial_b");
    public static final ResourceLocation ADVANCEMENT_DUAL_UPPERSLASH = SlashBlade.prefix("arts/upperslash");
    public static final ResourceLocation ADVANCEMENT_DUAL_UPPERSLASH_JUMP = SlashBlade.prefix("arts/upperslash_jump");
    public static final ResourceLocation ADVANCEMENT_DUAL_AERIAL_CLEAVE = SlashBlade.prefix("arts/aerial_cleave");
    public static final ResourceLocation ADVANCEMENT_DUAL_RISING_STAR = SlashBlade.prefix("arts/rising_star");
    public static final ResourceLocation ADVANCEMENT_DUAL_RAPID_SLASH = SlashBlade.prefix("arts/rapid_slash");

    /**
     * Thin wrapper, so callers in this mod name only this class when granting a criterion.
     */
    public static void grantCriterion(LivingEntity entity, ResourceLocation advancement) {
        AdvancementHelper.grantCriterion(entity, advancement);
    }
}
