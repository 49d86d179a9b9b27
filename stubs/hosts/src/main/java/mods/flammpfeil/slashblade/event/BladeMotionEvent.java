/* Stand-in for SlashBlade's BladeMotionEvent: posted as a blade enters a combo, which listeners may change. */
package mods.flammpfeil.slashblade.event;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class BladeMotionEvent extends Event {
    private final LivingEntity entity;
    private ResourceLocation combo;

    public BladeMotionEvent(LivingEntity entity, ResourceLocation combo) {
        this.entity = entity;
        this.combo = combo;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public ResourceLocation getCombo() {
        return combo;
    }

    public void setCombo(ResourceLocation combo) {
        this.combo = combo;
    }
}
