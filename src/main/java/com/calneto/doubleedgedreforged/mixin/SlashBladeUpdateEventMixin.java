/*
 * Changes what a slash blade update event reports as selected for players, so extra blades count
 * as selected. The m_21206_ stack is selected exactly when the player is dual wielding. The head
 * slot stack is selected only with three-sword style on and slash blades in both the head slot and
 * the m_21205_ stack. Non-player owners and other blades keep the event's own answer.
 */
package com.calneto.doubleedgedreforged.mixin;

import com.calneto.doubleedgedreforged.Config;
import com.calneto.doubleedgedreforged.DualWieldSlashBladeActions;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SlashBladeEvent.UpdateEvent.class, remap = false)
public abstract class SlashBladeUpdateEventMixin {

    @Inject(method = "isSelected", at = @At("HEAD"), cancellable = true)
    private void doubleEdgedReforged$reportEquippedBladeSelected(CallbackInfoReturnable<Boolean> cir) {
        SlashBladeEvent.UpdateEvent event = (SlashBladeEvent.UpdateEvent) (Object) this;
        ItemStack blade = event.getBlade();
        Entity owner = event.getEntity();

        if (!(owner instanceof Player player)) {
            return;
        }

        // Identity comparison, so only that exact stack matches; the head check is reached only
        // when this one fails.
        if (blade == player.m_21206_()) {
            cir.setReturnValue(DualWieldSlashBladeActions.isDualWielding(player));
            return;
        }

        ItemStack headBlade = player.m_6844_(EquipmentSlot.HEAD);
        if (blade == headBlade) {
            cir.setReturnValue(Config.enableThreeSwordStyle.get()
                    && DualWieldSlashBladeActions.isSlashBlade(player.m_21205_())
                    && DualWieldSlashBladeActions.isSlashBlade(headBlade));
        }
    }
}
