/* Stand-in for Forge's ForgeMod: its entity reach attribute. */
package net.minecraftforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.registries.RegistryObject;

public final class ForgeMod {
    /**
     * Unlike Forge's, carries no default or bounds.
     */
    public static final RegistryObject<Attribute> ENTITY_REACH =
            RegistryObject.of(new ResourceLocation("forge", "entity_reach"), new Attribute("forge.entity_reach"));

    private ForgeMod() {
    }
}
