/* Stand-in for Minecraft's ItemStack, with Forge's capabilities and equals(stack, limitTags). */
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private final int count;
    private final CompoundTag tag = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
        // A stack holds one item at most, with no count argument or setter, unlike Minecraft.
        this.count = item == null ? 0 : 1;
        if (item != null) {
            item.initCapabilities(this, capabilities);
        }
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    /** getAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return m_41619_() ? ImmutableMultimap.of() : item.getAttributeModifiers(slot, this);
    }

    /** is(tag) */
    public boolean m_204117_(TagKey<Item> tag) {
        return !m_41619_() && item.tags().contains(tag);
    }

    /**
     * Never null here, where Minecraft gives null for a stack without a tag.
     */
    public CompoundTag getTag() {
        return tag;
    }

    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        return LazyOptional.ofNullable((T) capabilities.get(capability));
    }

    /** Forge: same item, count and tag. */
    public boolean equals(ItemStack other, boolean limitTags) {
        return other != null && item == other.item && count == other.count && tag.equals(other.tag);
    }

    @Override
    public String toString() {
        return m_41619_() ? "empty" : item.name();
    }
}
