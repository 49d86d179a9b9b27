/*
 * Stand-in for Minecraft's Player: an inventory whose tick calls inventoryTick for the selected
 * main-hand stack, the other inventory stacks, the head slot and the offhand, in that order.
 */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private static final int HEAD_SLOT = 39;
    private static final int OFFHAND_SLOT = 40;

    private final List<ItemStack> inventory = new ArrayList<>();

    protected Player(Level level) {
        super(level, 20.0F);
    }

    /** Stacks in the inventory beside the main hand, which is its selected slot 0. */
    public List<ItemStack> inventory() {
        return inventory;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickItem(m_21205_(), 0, true);
        for (int i = 0; i < inventory.size(); i++) {
            tickItem(inventory.get(i), i + 1, false);
        }
        tickItem(m_6844_(EquipmentSlot.HEAD), HEAD_SLOT, false);
        tickItem(m_21206_(), OFFHAND_SLOT, false);
        countItemUse();
    }

    private void tickItem(ItemStack stack, int slot, boolean selected) {
        if (!stack.m_41619_()) {
            stack.m_41720_().m_6883_(stack, m_9236_(), this, slot, selected);
        }
    }
}
