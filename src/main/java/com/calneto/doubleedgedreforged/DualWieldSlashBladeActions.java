/*
 * Checks for whether an entity is dual wielding SlashBlade blades. A stack counts as a blade only
 * if it passes the m_41619_ check, its item is an ItemSlashBlade and it carries the blade state
 * capability. Dual wielding also needs the offhand blade to pass LegendRelicLibCompat's optional
 * tag gate.
 */
package com.calneto.doubleedgedreforged;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class DualWieldSlashBladeActions {
    private DualWieldSlashBladeActions() {
    }

    /**
     * A blade item without the BLADESTATE capability does not count.
     */
    public static boolean isSlashBlade(ItemStack stack) {
        return !stack.m_41619_()
                && stack.m_41720_() instanceof ItemSlashBlade
                && stack.getCapability(ItemSlashBlade.BLADESTATE).isPresent();
    }

    public static boolean isDualWielding(LivingEntity entity) {
        // Reads the raw slots, ignoring any active blade context.
        ItemStack mainhand = DualWieldContext.rawItemInHand(entity, InteractionHand.MAIN_HAND);
        ItemStack offhand = DualWieldContext.rawItemInHand(entity, InteractionHand.OFF_HAND);

        return isSlashBlade(mainhand)
                && isSlashBlade(offhand)
                && canUseAsOffhandDualBlade(offhand);
    }

    public static boolean canUseAsOffhandDualBlade(ItemStack stack) {
        if (!isSlashBlade(stack)) {
            return false;
        }

        // With the gate off, any blade qualifies; with it on, only a tagged one does.
        if (!LegendRelicLibCompat.shouldGateDualWieldingByTag()) {
            return true;
        }

        return LegendRelicLibCompat.hasCanDoubleAttackTag(stack);
    }
}
