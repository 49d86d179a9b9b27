/* Stand-in for Minecraft's HumanoidModel: head and arm parts at their usual pivots. */
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    /** head */
    public final ModelPart f_102808_ = new ModelPart(0.0F, 0.0F, 0.0F);
    /** rightArm */
    public final ModelPart f_102811_ = new ModelPart(-5.0F, 2.0F, 0.0F);
    /** leftArm */
    public final ModelPart f_102812_ = new ModelPart(5.0F, 2.0F, 0.0F);

    /** translateToHand */
    public void m_6002_(HumanoidArm arm, PoseStack poseStack) {
        (arm == HumanoidArm.LEFT ? f_102812_ : f_102811_).m_104299_(poseStack);
    }
}
