/* Stand-in for Minecraft's Attributes. */
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * Has no default or range, unlike Minecraft's.
     */
    public static final Attribute ATTACK_DAMAGE = new Attribute("generic.attack_damage");

    private Attributes() {
    }
}
