/* Stand-in for Minecraft's Item: a name and the item tags it carries, as plain data. */
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.extensions.IForgeItem;

public class Item implements IForgeItem {
    private final String name;
    private final Set<TagKey<Item>> tags = new HashSet<>();

    public Item(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public Set<TagKey<Item>> tags() {
        return tags;
    }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return ImmutableMultimap.of();
    }

    /** Forge's hook for the capabilities a new stack of this item carries. */
    protected void initCapabilities(ItemStack stack, Map<Capability<?>, Object> capabilities) {
    }
}
