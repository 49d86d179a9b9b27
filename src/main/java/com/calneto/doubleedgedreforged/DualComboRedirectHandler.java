/*
 * Swaps SlashBlade combo states for this mod's dual versions while an entity holds a valid blade
 * in each hand. Each BladeMotionEvent is checked against the dual wield test and the thread's
 * active blade context, then its combo id is looked up in a fixed map. Ids with no entry are left
 * as they are.
 */
package com.calneto.doubleedgedreforged;

import java.util.Map;

import mods.flammpfeil.slashblade.event.BladeMotionEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DualComboRedirectHandler {
    /**
     * Builds an id in this mod's namespace, so dual("dual_combo_a1") gives
     * double_edged_reforged:dual_combo_a1.
     */
    private static ResourceLocation dual(String path) {
        return new ResourceLocation(DoubleEdgedReforged.MODID, path);
    }

    /**
     * Keys are SlashBlade combo state ids and values are the dual replacements. Map.ofEntries
     * throws on a repeated key, so a duplicate entry fails class loading. Any state left out, such
     * as AERIAL_RAVE_B1, is never redirected.
     */
    private static final Map<ResourceLocation, ResourceLocation> DUAL_MAP = Map.ofEntries(
            Map.entry(ComboStateRegistry.COMBO_A1.getId(), dual("dual_combo_a1")),
            Map.entry(ComboStateRegistry.COMBO_A2.getId(), dual("dual_combo_a2")),
            Map.entry(ComboStateRegistry.COMBO_A3.getId(), dual("dual_combo_a3")),
            Map.entry(ComboStateRegistry.COMBO_A4.getId(), dual("dual_combo_a4")),
            Map.entry(ComboStateRegistry.COMBO_A4_EX.getId(), dual("dual_combo_a4_ex")),

            Map.entry(ComboStateRegistry.COMBO_A5.getId(), dual("dual_combo_a5")),

            Map.entry(ComboStateRegistry.COMBO_B1.getId(), dual("dual_combo_b1")),
            Map.entry(ComboStateRegistry.COMBO_B2.getId(), dual("dual_combo_b2")),
            Map.entry(ComboStateRegistry.COMBO_B3.getId(), dual("dual_combo_b3")),
            Map.entry(ComboStateRegistry.COMBO_B4.getId(), dual("dual_combo_b4")),
            Map.entry(ComboStateRegistry.COMBO_B5.getId(), dual("dual_combo_b5")),
            Map.entry(ComboStateRegistry.COMBO_B6.getId(), dual("dual_combo_b6")),
            Map.entry(ComboStateRegistry.COMBO_B7.getId(), dual("dual_combo_b7")),

            Map.entry(ComboStateRegistry.COMBO_C.getId(), dual("dual_combo_c")),

            Map.entry(ComboStateRegistry.AERIAL_RAVE_A1.getId(), dual("dual_combo_sky_1")),
            Map.entry(ComboStateRegistry.AERIAL_RAVE_A2.getId(), dual("dual_combo_sky_2")),
            Map.entry(ComboStateRegistry.AERIAL_RAVE_A3.getId(), dual("dual_combo_sky_a3")),

            Map.entry(ComboStateRegistry.AERIAL_RAVE_B3.getId(), dual("dual_combo_sky_b3")),
            Map.entry(ComboStateRegistry.AERIAL_RAVE_B4.getId(), dual("dual_combo_sky_b4")),


            Map.entry(ComboStateRegistry.UPPERSLASH.getId(), dual("dual_upperslash")),
            Map.entry(ComboStateRegistry.UPPERSLASH_JUMP.getId(), dual("dual_upperslash_jump")),
            Map.entry(ComboStateRegistry.AERIAL_CLEAVE.getId(), dual("dual_aerial_cleave")),
            Map.entry(ComboStateRegistry.AERIAL_CLEAVE_LOOP.getId(), dual("dual_aerial_cleave_loop")),
            Map.entry(ComboStateRegistry.AERIAL_CLEAVE_LANDING.getId(), dual("dual_aerial_cleave_landing")),
            Map.entry(ComboStateRegistry.RAPID_SLASH.getId(), dual("dual_rapid_slash")),
            Map.entry(ComboStateRegistry.RAPID_SLASH_QUICK.getId(), dual("dual_rapid_slash_quick")),
            Map.entry(ComboStateRegistry.RISING_STAR.getId(), dual("dual_rising_star"))
    );

    /**
     * Needs an instance because it is registered on the game bus as an object, not as a class.
     */
    @SubscribeEvent
    public void onBladeMotion(BladeMotionEvent event) {
        LivingEntity entity = event.getEntity();

        // Reads the raw hand items, so an active offhand context cannot make a single blade count
        // as dual wielding.
        if (!DualWieldSlashBladeActions.isDualWielding(entity)) {
            return;
        }

        // A null context means no withBlade scope is open, so the motion is treated as the
        // mainhand's. A context for any other slot means the motion belongs to the off blade, and
        // it keeps its normal combo.
        DualWieldContext.BladeContext context = DualWieldContext.activeBladeContext();
        if (context != null && context.slot() != EquipmentSlot.MAINHAND) {
            return;
        }

        // getCombo returns an id that is not a key when the state has no dual form, so get returns
        // null and the combo is left untouched.
        ResourceLocation redirected = DUAL_MAP.get(event.getCombo());
        if (redirected != null) {
            event.setCombo(redirected);
        }
    }
}
