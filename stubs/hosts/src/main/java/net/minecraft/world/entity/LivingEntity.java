/*
 * Stand-in for Minecraft's LivingEntity: equipment slots, attributes (the main-hand stack's
 * modifiers apply while it is in the main hand), health and item use.
 */
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import standin.GameLog;

public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final AttributeMap attributes = new AttributeMap();
    private float health;
    private boolean usingItem;
    private int useItemTicks;

    protected LivingEntity(Level level, float health) {
        super(level);
        this.health = health;
        attributes.register(Attributes.ATTACK_DAMAGE, 1.0D);
        attributes.register(ForgeMod.ENTITY_REACH.get(), 3.0D);
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // Main-hand modifiers are swapped at once; Minecraft applies equipment modifier changes on
        // the entity's next tick, and for every slot.
        ItemStack previous = equipment.put(slot, stack);
        if (slot == EquipmentSlot.MAINHAND) {
            if (previous != null) {
                attributes.m_22161_(previous.m_41638_(EquipmentSlot.MAINHAND));
            }
            attributes.m_22178_(stack.m_41638_(EquipmentSlot.MAINHAND));
        }
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainArm */
    public HumanoidArm m_5737_() {
        // Always right here, while in Minecraft the main arm is chosen by each entity type, and
        // players can set it.
        return HumanoidArm.RIGHT;
    }

    /** getAttributes */
    public AttributeMap m_21204_() {
        return attributes;
    }

    /** getAttribute */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance instance = m_21051_(attribute);
        return instance == null ? 0.0D : instance.getValue();
    }

    /** getTicksUsingItem */
    public int m_21252_() {
        return usingItem ? useItemTicks : 0;
    }

    public boolean isUsingItem() {
        return usingItem;
    }

    public void startUsingItem() {
        usingItem = true;
        useItemTicks = 0;
    }

    public void stopUsingItem() {
        usingItem = false;
    }

    protected void countItemUse() {
        if (usingItem) {
            useItemTicks++;
        }
    }

    public float getHealth() {
        return health;
    }

    public boolean isAlive() {
        return health > 0 && !isRemoved();
    }

    public void hurt(LivingEntity attacker, float damage) {
        // Takes the full damage with no armour, cooldown or death handling and returns nothing,
        // unlike Minecraft's hurt, which takes a damage source and reports whether it applied.
        health = Math.max(0, health - damage);
        GameLog.print(String.format(Locale.ROOT, "hit %s by %s: damage %.2f, health %.2f", getName(), attacker.getName(), damage, health));
    }
}
