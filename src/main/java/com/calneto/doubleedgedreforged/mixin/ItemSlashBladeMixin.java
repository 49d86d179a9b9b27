/*
 * Lets extra slash blades in the offhand or head slot tick as the acting blade. At the head of
 * inventoryTick a DualWieldContext blade context is pushed when the stack is a qualifying offhand
 * or head blade, and it is popped at return. A thread-local deque of flags pairs each return with
 * its own head, so nested ticks pop only what they pushed. While such a context is active,
 * isInMainhand answers false for that stack.
 */
package com.calneto.doubleedgedreforged.mixin;

import com.calneto.doubleedgedreforged.Config;
import com.calneto.doubleedgedreforged.DualWieldContext;
import com.calneto.doubleedgedreforged.DualWieldSlashBladeActions;
import com.calneto.doubleedgedreforged.LegendRelicLibCompat;

import java.util.ArrayDeque;
import java.util.Deque;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ItemSlashBlade.class, remap = false)
public abstract class ItemSlashBladeMixin {
    // One entry per nested inventoryTick call: whether a blade context was pushed for it
    private static final ThreadLocal<Deque<Boolean>> DOUBLE_EDGED_INVENTORY_CONTEXTS = ThreadLocal.withInitial(ArrayDeque::new);

    /**
     * Accepts only the HEAD slot, only for players and only while three-sword style is enabled;
     * with tag gating on, the stack must also carry the double-attack tag.
     */
    public boolean canEquip(ItemStack stack, EquipmentSlot armorType, Entity entity) {
        if (armorType != EquipmentSlot.HEAD) {
            return false;
        }

        if (!(entity instanceof Player)) {
            return false;
        }

        if (!Config.enableThreeSwordStyle.get()) {
            return false;
        }

        return !LegendRelicLibCompat.shouldGateDualWieldingByTag()
                || LegendRelicLibCompat.hasCanDoubleAttackTag(stack);
    }

    @Inject(method = "inventoryTick", at = @At("HEAD"), remap = true)
    private void doubleEdgedReforged$beginExtraBladeInventoryTick(ItemStack stack, Level level, Entity owner, int itemSlot, boolean selected, CallbackInfo ci) {
        // An entry is pushed even when no context was pushed, so the RETURN handler always pops
        // exactly the entry for its own call.
        DOUBLE_EDGED_INVENTORY_CONTEXTS.get().push(pushExtraBladeContext(stack, owner));
    }

    @Inject(method = "inventoryTick", at = @At("RETURN"), remap = true)
    private void doubleEdgedReforged$endExtraBladeInventoryTick(ItemStack stack, Level level, Entity owner, int itemSlot, boolean selected, CallbackInfo ci) {
        Deque<Boolean> contexts = DOUBLE_EDGED_INVENTORY_CONTEXTS.get();
        // A blade context is popped only when this call pushed one, leaving contexts owned by
        // enclosing ticks in place. The ThreadLocal is removed once the deque is empty, so no
        // per-thread deque is kept.
        if (!contexts.isEmpty() && contexts.pop()) {
            DualWieldContext.popBlade();
        }
        if (contexts.isEmpty()) {
            DOUBLE_EDGED_INVENTORY_CONTEXTS.remove();
        }
    }

    @Inject(method = "isInMainhand", at = @At("HEAD"), cancellable = true, remap = false)
    private static void doubleEdgedReforged$keepExtraBladeOutOfMainhandComboTick(ItemStack stack, boolean selected, LivingEntity owner, CallbackInfoReturnable<Boolean> cir) {
        // Matches the exact stack (by identity) and owner of an active offhand or head context, so
        // a copy, another entity or a main hand context still reach the normal check.
        DualWieldContext.BladeContext context = DualWieldContext.activeBladeContext();
        if (context != null
                && context.slot() != EquipmentSlot.MAINHAND
                && context.matches(owner)
                && context.stack() == stack) {
            cir.setReturnValue(false);
        }
    }

    private static boolean pushExtraBladeContext(ItemStack stack, Entity owner) {
        if (!(owner instanceof LivingEntity living)) {
            return false;
        }

        // Stacks are compared by identity. The offhand case needs the entity to be dual wielding;
        // the head case needs three-sword style on and a slash blade in the main hand.
        if (stack == DualWieldContext.rawItemInSlot(living, EquipmentSlot.OFFHAND)
                && DualWieldSlashBladeActions.isDualWielding(living)) {
            return pushContext(stack, living, EquipmentSlot.OFFHAND);
        }

        ItemStack headBlade = DualWieldContext.rawItemInSlot(living, EquipmentSlot.HEAD);
        if (stack == headBlade
                && Config.enableThreeSwordStyle.get()
                && DualWieldSlashBladeActions.isSlashBlade(DualWieldContext.rawItemInSlot(living, EquipmentSlot.MAINHAND))) {
            return pushContext(stack, living, EquipmentSlot.HEAD);
        }

        return false;
    }

    private static boolean pushContext(ItemStack stack, LivingEntity owner, EquipmentSlot slot) {
        // Without a blade state nothing is pushed and false is returned, so the RETURN handler
        // will not pop.
        ISlashBladeState state = stack.getCapability(ItemSlashBlade.BLADESTATE).orElse(null);
        if (state == null) {
            return false;
        }
        DualWieldContext.pushBlade(owner, stack, state, slot);
        return true;
    }

}
