/* Stand-in for Minecraft's Registry: only named as the type of registry keys. */
package net.minecraft.core;

public interface Registry<T> {
}
