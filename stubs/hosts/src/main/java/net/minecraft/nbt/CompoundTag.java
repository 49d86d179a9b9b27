/* Stand-in for Minecraft's CompoundTag: named values. */
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public final class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    /** putString */
    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    /** getString: "" when absent. */
    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    /**
     * True only for a stored Boolean; Minecraft reads a byte and treats any nonzero value as true.
     */
    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(values.get(key));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
