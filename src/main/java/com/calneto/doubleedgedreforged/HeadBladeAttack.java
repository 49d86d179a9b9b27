/*
 * Adds a chance-based extra slash from a SlashBlade worn in the head slot whenever a SlashBlade
 * slash event fires. onDoSlash checks the config switch, a level check, a re-entry guard, the head
 * item and a random roll, then calls doSlash. doSlash reads the head blade's state and, through
 * DualWieldContext.withBlade, runs AttackManager.doSlash with that blade bound to the HEAD slot.
 * The extra slash reuses the event's critical flag, damage and knockback.
 */
package com.calneto.doubleedgedreforged;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.KnockBacks;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = DoubleEdgedReforged.MODID)
public final class HeadBladeAttack {
    private HeadBladeAttack() {
    }

    public static EntitySlashEffect doSlash(LivingEntity user, float roll, int colorCode, Vec3 centerOffset, boolean mute, boolean critical, double comboRatio, KnockBacks knockback) {
        ItemStack headBlade = DualWieldContext.rawItemInSlot(user, EquipmentSlot.HEAD);
        ISlashBladeState headState = headBlade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (headState == null) {
            return null;
        }
        // AttackManager.doSlash runs inside withBlade, so it sees the head blade and its state in
        // the HEAD slot, and its effect entity is returned.
        return DualWieldContext.withBlade(user, headBlade, headState, EquipmentSlot.HEAD, () ->
                AttackManager.doSlash(user, roll, colorCode, centerOffset, mute, critical, comboRatio, knockback));
    }

    /**
     * The same as the overload above, but the color comes from the head blade's own state; that
     * state is read again there.
     */
    public static EntitySlashEffect doSlash(LivingEntity user, float roll, Vec3 centerOffset, boolean mute, boolean critical, double comboRatio, KnockBacks knockback) {
        ItemStack headBlade = DualWieldContext.rawItemInSlot(user, EquipmentSlot.HEAD);
        ISlashBladeState headState = headBlade.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (headState == null) {
            return null;
        }
        return doSlash(user, roll, headState.getColorCode(), centerOffset, mute, critical, comboRatio, knockback);
    }

    @SubscribeEvent
    public static void onDoSlash(SlashBladeEvent.DoSlashEvent event) {
        LivingEntity user = event.getUser();
        if (!Config.enableThreeSwordStyle.get() || user.m_9236_().m_5776_()) {
            return;
        }

        DualWieldContext.BladeContext active = DualWieldContext.activeBladeContext();
        // Inside a head-blade slash, a new slash event must not start another head slash, or each
        // head slash could chain into the next.
        if (active != null && active.slot() == EquipmentSlot.HEAD) {
            return;
        }

        ItemStack headBlade = DualWieldContext.rawItemInSlot(user, EquipmentSlot.HEAD);
        if (!DualWieldSlashBladeActions.isSlashBlade(headBlade)) {
            return;
        }
        // A random draw from the user's random source is compared with the configured chance; with
        // a chance of 0.3, a draw of 0.12 slashes and 0.42 returns.
        if (user.m_217043_().m_188500_() >= Config.headDamageChance.get()) {
            return;
        }
        // Roll 0 and the event's damage as the combo ratio make the extra slash mirror the one
        // that fired the event.
        doSlash(user, 0, Vec3.f_82478_, false, event.isCritical(), event.getDamage(), event.getKnockback());
    }
}
