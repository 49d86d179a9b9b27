/*
 * Stand-in for SlashBlade's blade state and its combo engine. A click moves to the current
 * state's next (the root's next is the starting rule; none leads back to it); after its timeout a
 * state moves to its nextOfTimeout; every change posts BladeMotionEvent, takes its combo and runs
 * the entered state's click action.
 */
package mods.flammpfeil.slashblade.capability.slashblade;

import java.util.Optional;

import mods.flammpfeil.slashblade.client.renderer.CarryType;
import mods.flammpfeil.slashblade.event.BladeMotionEvent;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.util.TimeValueHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import standin.GameLog;

public final class SlashBladeState implements ISlashBladeState {
    private final int colorCode;
    private final CarryType carryType;
    private final ResourceLocation texture;
    private final boolean broken;
    private final boolean charged;
    private ResourceLocation comboSeq = ComboStateRegistry.STANDBY.getId();
    private long lastActionTime;

    public SlashBladeState(int colorCode, CarryType carryType, ResourceLocation texture, boolean broken, boolean charged) {
        this.colorCode = colorCode;
        this.carryType = carryType;
        this.texture = texture;
        this.broken = broken;
        this.charged = charged;
    }

    @Override
    public int getColorCode() {
        return colorCode;
    }

    @Override
    public ResourceLocation getComboSeq() {
        return comboSeq;
    }

    @Override
    public ResourceLocation getComboRoot() {
        return ComboStateRegistry.STANDBY.getId();
    }

    @Override
    public long getLastActionTime() {
        return lastActionTime;
    }

    @Override
    public Optional<ResourceLocation> getTexture() {
        return Optional.ofNullable(texture);
    }

    @Override
    public Optional<ResourceLocation> getModel() {
        return Optional.empty();
    }

    @Override
    public boolean isBroken() {
        return broken;
    }

    @Override
    public boolean isCharged(LivingEntity entity) {
        return charged;
    }

    @Override
    public CarryType getCarryType() {
        return carryType;
    }

    @Override
    public void updateComboSeq(LivingEntity entity, ResourceLocation combo) {
        BladeMotionEvent event = new BladeMotionEvent(entity, combo);
        MinecraftForge.EVENT_BUS.post(event);
        ResourceLocation previous = comboSeq;
        comboSeq = event.getCombo();
        lastActionTime = entity.m_9236_().m_46467_();
        GameLog.print("combo " + previous + " -> " + comboSeq);
        ComboState entered = ComboStateRegistry.REGISTRY.get().getValue(comboSeq);
        if (entered != null) {
            entered.clickAction(entity);
        }
    }

    /** An attack click. A state's next of null keeps it (its next is not open yet). */
    public void click(LivingEntity entity) {
        ComboState current = current();
        ResourceLocation next = current == null ? ComboStateRegistry.NONE.getId() : current.getNext(entity);
        if (next == null) {
            return;
        }
        if (next.equals(ComboStateRegistry.NONE.getId())) {
            next = ComboStateRegistry.STANDBY.get().getNext(entity);
        }
        updateComboSeq(entity, next);
    }

    /** A tick of the blade in the main hand: timeout first, then tick and, while held, hold actions. */
    public void tickCombo(LivingEntity entity) {
        ComboState current = current();
        if (current == null) {
            return;
        }
        long elapsed = entity.m_9236_().m_46467_() - lastActionTime;
        if (!isResting() && current.getTimeoutMS() < TimeValueHelper.getMSecFromTicks(elapsed)) {
            updateComboSeq(entity, current.getNextOfTimeout(entity));
            current = current();
            if (current == null) {
                return;
            }
        }
        current.tickAction(entity);
        if (entity.isUsingItem()) {
            current.holdAction(entity);
        }
    }

    /** The attack is let go after being held. */
    public void release(LivingEntity entity, int ticksHeld) {
        ComboState current = current();
        ResourceLocation next = current == null ? null : current.releaseAction(entity, ticksHeld);
        if (next != null) {
            updateComboSeq(entity, next);
        }
    }

    private boolean isResting() {
        return comboSeq.equals(ComboStateRegistry.NONE.getId()) || comboSeq.equals(getComboRoot());
    }

    private ComboState current() {
        return ComboStateRegistry.REGISTRY.get().getValue(comboSeq);
    }
}
