/*
 * Makes slash effect entities remember which equipment slot's blade created them, and runs their
 * area attacks with that blade. The constructor injection tags each new effect through
 * DualWieldContext, and the redirected areaAttack call in tick reads the tag back. For an offhand
 * or head tag, it runs the attack inside DualWieldContext.withBlade with comboRatio scaled by a
 * config multiplier. Every other case makes the unchanged call.
 */
package com.calneto.doubleedgedreforged.mixin;

import com.calneto.doubleedgedreforged.Config;
import com.calneto.doubleedgedreforged.DualWieldContext;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import mods.flammpfeil.slashblade.entity.EntitySlashEffect;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.util.AttackManager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = EntitySlashEffect.class, remap = false)
public abstract class EntitySlashEffectMixin {

    /** A slash effect made while a non-mainhand blade acts is tagged with that blade's slot. */
    @Inject(method = "<init>", at = @At("RETURN"), remap = false)
    private void tagWithActingBlade(CallbackInfo ci) {
        DualWieldContext.tagSlashEffect((EntitySlashEffect) (Object) this);
    }

    /**
     * require = 0 lets the mixin load even when neither listed method has a matching areaAttack
     * call; slash effects then attack as before.
     */
    @Redirect(method = {"tick", "m_8119_"}, at = @At(value = "INVOKE", target = "Lmods/flammpfeil/slashblade/util/AttackManager;areaAttack(Lnet/minecraft/world/entity/LivingEntity;Ljava/util/function/Consumer;FZZZLjava/util/List;)Ljava/util/List;"), require = 0, remap = false)
    private List<Entity> attackWithTaggedBlade(LivingEntity attacker, Consumer<LivingEntity> action, float comboRatio, boolean resetHit, boolean mute, boolean particle, List<Entity> excludes) {
        EntitySlashEffect effect = (EntitySlashEffect) (Object) this;
        EquipmentSlot slot = DualWieldContext.getTaggedSlashEffectSlot(effect);
        if (slot == null || slot == EquipmentSlot.MAINHAND) return AttackManager.areaAttack(attacker, action, comboRatio, resetHit, mute, particle, excludes);

        // The slot is read again at attack time, so the blade must still be there and still be a
        // slash blade; otherwise the unchanged attack runs.
        ItemStack blade = DualWieldContext.rawItemInSlot(attacker, slot);
        if (blade.m_41619_() || !(blade.m_41720_() instanceof ItemSlashBlade)) {
            return AttackManager.areaAttack(attacker, action, comboRatio, resetHit, mute, particle, excludes);
        }

        // Run the attack with the tagged off-slot blade temporarily acting as the main hand
        AtomicReference<List<Entity>> result = new AtomicReference<>();
        // The holder lets the lambda pass a value out, and it stays null when the blade has no
        // BLADESTATE capability. Example: comboRatio 1.0 with an offhand multiplier of 0.5 attacks
        // at 0.5, while a HEAD tag uses the head multiplier instead.
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(bladeState -> result.set(
                DualWieldContext.withBlade(attacker, blade, bladeState, slot,
                        () -> AttackManager.areaAttack(attacker, action, comboRatio * (slot == EquipmentSlot.HEAD ? Config.headDamageMultiplier : Config.offhandDamageMultiplier).get().floatValue(), resetHit, mute, particle, excludes))));
        List<Entity> taggedResult = result.get();
        return taggedResult != null ? taggedResult : AttackManager.areaAttack(attacker, action, comboRatio, resetHit, mute, particle, excludes);
    }
}
