/* Stand-in for Forge's Capability: a named key for attached data. */
package net.minecraftforge.common.capabilities;

public record Capability<T>(String name) {
}
