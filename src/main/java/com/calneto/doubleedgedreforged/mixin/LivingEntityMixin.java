/*
 * Redirects main hand reads and writes while DualWieldContext supplies an override.
 * getMainHandItem returns the stack from overrideMainHandLookup when it is non-null and m_41619_
 * is false for it. setItemInHand for the main hand is sent to the slot from
 * overrideMainHandMutationSlot.
 */
package com.calneto.doubleedgedreforged.mixin;

import com.calneto.doubleedgedreforged.DualWieldContext;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {

    @Inject(method = "getMainHandItem", at = @At("HEAD"), cancellable = true)
    private void useActiveBladeAsMainhand(CallbackInfoReturnable<ItemStack> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        ItemStack activeBlade = DualWieldContext.overrideMainHandLookup(entity);
        if (activeBlade != null && !activeBlade.m_41619_()) {
            cir.setReturnValue(activeBlade);
        }
    }

    @Inject(method = "setItemInHand", at = @At("HEAD"), cancellable = true)
    private void writeSyntheticMainhandChangesToSourceSlot(InteractionHand hand, ItemStack stack, CallbackInfo ci) {
        if (hand != InteractionHand.MAIN_HAND) {
            return;
        }

        LivingEntity entity = (LivingEntity) (Object) this;
        EquipmentSlot slot = DualWieldContext.overrideMainHandMutationSlot(entity);
        if (slot == null) {
            return;
        }

        // Writes go to the blade's source slot, and the cancel keeps the real main hand from being
        // overwritten. Off-hand calls and calls with no override slot run unchanged.
        entity.m_8061_(slot, stack);
        ci.cancel();
    }
}
