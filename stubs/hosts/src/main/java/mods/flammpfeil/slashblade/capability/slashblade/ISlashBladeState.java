/* Stand-in for SlashBlade's blade state capability. */
package mods.flammpfeil.slashblade.capability.slashblade;

import java.util.Optional;

import mods.flammpfeil.slashblade.client.renderer.CarryType;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public interface ISlashBladeState {
    int getColorCode();

    ResourceLocation getComboSeq();

    ResourceLocation getComboRoot();

    long getLastActionTime();

    /** Enters the combo: posts BladeMotionEvent, takes its combo, then runs that state's click action. */
    void updateComboSeq(LivingEntity entity, ResourceLocation combo);

    Optional<ResourceLocation> getTexture();

    Optional<ResourceLocation> getModel();

    boolean isBroken();

    boolean isCharged(LivingEntity entity);

    CarryType getCarryType();
}
