/*
 * Stand-in for SlashBlade's blade item. Each stack carries a blade state; in the main hand it adds
 * its attack damage; its inventory tick posts UpdateEvent and, when isInMainhand says so, runs
 * the combo tick.
 */
package mods.flammpfeil.slashblade.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.capability.slashblade.SlashBladeState;
import mods.flammpfeil.slashblade.client.renderer.CarryType;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import standin.GameLog;

public class ItemSlashBlade extends Item {
    public static final Capability<ISlashBladeState> BLADESTATE = new Capability<>("slashblade:bladestate");
    private static final UUID ATTACK_DAMAGE_ID = UUID.fromString("cb3f55d3-645c-4f38-a497-9c13a33db5cf");

    private final int colorCode;
    private final float attackDamage;
    private final CarryType carryType;
    private final boolean broken;
    private final boolean charged;
    private final Map<ItemStack, Boolean> reportedSelection = new WeakHashMap<>();

    public ItemSlashBlade(String name, int colorCode, float attackDamage, CarryType carryType, boolean broken, boolean charged) {
        super(name);
        this.colorCode = colorCode;
        this.attackDamage = attackDamage;
        this.carryType = carryType;
        this.broken = broken;
        this.charged = charged;
    }

    @Override
    protected void initCapabilities(ItemStack stack, Map<Capability<?>, Object> capabilities) {
        ResourceLocation texture = new ResourceLocation("slashblade", "model/" + name() + ".png");
        capabilities.put(BLADESTATE, new SlashBladeState(colorCode, carryType, texture, broken, charged));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        if (slot != EquipmentSlot.MAINHAND) {
            return ImmutableMultimap.of();
        }
        // The bonus is the item's fixed attackDamage whatever the stack holds; the real item works
        // it out from the stack's blade state, including its attack modifiers and whether it is
        // broken.
        return ImmutableMultimap.of(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier", attackDamage, AttributeModifier.Operation.ADDITION));
    }

    public static boolean isInMainhand(ItemStack stack, boolean selected, LivingEntity owner) {
        return owner.m_21205_() == stack;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int itemSlot, boolean selected) {
        ISlashBladeState state = stack.getCapability(BLADESTATE).orElse(null);
        if (state == null || !(entity instanceof LivingEntity owner)) {
            return;
        }
        SlashBladeEvent.UpdateEvent update = new SlashBladeEvent.UpdateEvent(stack, entity, selected);
        MinecraftForge.EVENT_BUS.post(update);
        boolean isSelected = update.isSelected();
        // Printing the selection each time it changes happens only in this stub; the real item
        // prints nothing here.
        if (!Objects.equals(reportedSelection.put(stack, isSelected), isSelected)) {
            GameLog.print("update " + name() + " in slot " + itemSlot + ": selected " + isSelected);
        }
        if (isInMainhand(stack, selected, owner)) {
            ((SlashBladeState) state).tickCombo(owner);
        }
    }
}
