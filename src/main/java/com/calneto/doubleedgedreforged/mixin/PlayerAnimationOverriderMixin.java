/*
 * Plays the dual-wield motion for dual-wielding client players in place of slash blade's own
 * animation start. It only acts when the registered combo's motion location equals
 * ExtraResources.DualMotionLocation. In that case it builds a VmdAnimation from the combo's start
 * frame, end frame and loop flag, installs it at layer 0 of the player's animation stack, and
 * cancels the original handler. Other players and combos go through unchanged.
 */
package com.calneto.doubleedgedreforged.mixin;

import com.calneto.doubleedgedreforged.DualWieldSlashBladeActions;
import com.calneto.doubleedgedreforged.ExtraResources;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;

import mods.flammpfeil.slashblade.compat.playerAnim.PlayerAnimationOverrider;
import mods.flammpfeil.slashblade.compat.playerAnim.VmdAnimation;
import mods.flammpfeil.slashblade.event.BladeMotionEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerAnimationOverrider.class, remap = false)
public abstract class PlayerAnimationOverriderMixin {

    @Inject(method = "onBladeAnimationStart", at = @At("HEAD"), cancellable = true)
    private void der$playCustomDualCombo(BladeMotionEvent event, CallbackInfo ci) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player) || !DualWieldSlashBladeActions.isDualWielding(player)) {
            return;
        }

        ComboState combo = ComboStateRegistry.REGISTRY.get().getValue(event.getCombo());
        if (combo == null || !ExtraResources.DualMotionLocation.equals(combo.getMotionLoc())) {
            return;
        }

        VmdAnimation animation = new VmdAnimation(
                ExtraResources.DualMotionLocation,
                combo.getStartFrame(),
                combo.getEndFrame(),
                combo.getLoop()
        );
        AnimationStack animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);
        // Whatever sits at level 0 is removed first, so the new animation replaces it instead of
        // sitting beside it.
        animationStack.removeLayer(0);
        // Started before it is added, so it runs from the combo's start frame.
        animation.play();
        animationStack.addAnimLayer(0, animation);
        ci.cancel();
    }
}
