/*
 * Draws SlashBlade blades for a humanoid entity in four ways: main-hand and off-hand blades posed
 * from a sampled dual motion, an off-hand blade at rest, a blade held in the mouth taken from the
 * head slot, and the main blade's sheath at its carry position. Each public entry reads the blade
 * state capability from an item stack and does nothing when the stack lacks it or, where a parent
 * model is passed, when that model isn't humanoid. The dual path first works out which combo is
 * playing and how far into it, then samples body and arm bones from DualVmdPoseSampler and places
 * each blade through that arm's hand transform. Every draw pushes the pose stack and pops it in a
 * finally block, so callers get their matrix back as it was.
 */
package com.calneto.doubleedgedreforged.client;

import com.calneto.doubleedgedreforged.ExtraResources;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.client.renderer.CarryType;
import mods.flammpfeil.slashblade.client.renderer.model.BladeModelManager;
import mods.flammpfeil.slashblade.client.renderer.util.BladeRenderState;
import mods.flammpfeil.slashblade.init.DefaultResources;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.util.TimeValueHelper;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.util.LoaderUtil;
import org.joml.Quaternionf;

public final class DualBladeRenderHelper {
    /**
     * Blade models are authored in large units, so 1/128 (0.0078125) shrinks them to world size
     * after the hand or head transform.
     */
    private static final float BLADE_MODEL_SCALE = 1.0F / 128.0F;
    private static final float HAND_ITEM_Y = 0.125F;
    private static final float HAND_ITEM_Z = -0.625F;
    private static final float OFFHAND_ALONG_BLADE_OFFSET = 0.25F;
    private static final float OFFHAND_GRIP_Y_OFFSET = -0.15F;
    /**
     * Checked once when the class loads, by class name only, so the player animation library can
     * be absent without a linkage error.
     */
    private static final boolean PLAYER_ANIMATOR_AVAILABLE = LoaderUtil.isClassAvailable(
            "dev.kosmx.playerAnim.api.layered.AnimationStack"
    );

    private DualBladeRenderHelper() {
    }

    /**
     * True only when the main-hand blade's currently playing combo uses
     * ExtraResources.DualMotionLocation as its motion; a main hand without blade state gives
     * false.
     */
    public static boolean isUsingDualMotion(LivingEntity entity, float partialTicks) {
        ItemStack mainhand = entity.m_21120_(InteractionHand.MAIN_HAND);
        return mainhand.getCapability(ItemSlashBlade.BLADESTATE).map(state -> {
            RenderedMotion motion = resolveRenderedMotion(entity, state, partialTicks);
            return motion.combo() != null && ExtraResources.DualMotionLocation.equals(motion.combo().getMotionLoc());
        }).orElse(false);
    }

    /**
     * Resolves the playing combo and the milliseconds elapsed inside it. Time since the last
     * action is clamped at zero, so a last action time ahead of world time counts as no time
     * passed. Unknown sequence ids become NONE, and NONE in turn falls back to the blade's root
     * combo or STANDBY.
     */
    private static RenderedMotion resolveRenderedMotion(LivingEntity entity, ISlashBladeState state, float partialTicks) {
        ComboState combo = ComboStateRegistry.REGISTRY.get()
                .getValue(state.getComboSeq());
        if (combo == null) {
            combo = ComboStateRegistry.NONE.get();
        }

        double time = TimeValueHelper.getMSecFromTicks(
                Math.max(0, entity.m_9236_().m_46467_() - state.getLastActionTime()) + partialTicks
        );

        // Walk through combos that have already timed out to find the one currently playing
        while (combo != null && combo != ComboStateRegistry.NONE.get() && combo.getTimeoutMS() < time) {
            time -= combo.getTimeoutMS();
            combo = ComboStateRegistry.REGISTRY.get().getValue(combo.getNextOfTimeout(entity));
            // A missing successor ends the walk as NONE rather than leaving a null combo.
            if (combo == null) {
                combo = ComboStateRegistry.NONE.get();
            }
        }

        // When the walk ended on NONE, the time left over from the last subtraction is kept and
        // paired with the fallback combo.
        if (combo == ComboStateRegistry.NONE.get()) {
            ComboState root = ComboStateRegistry.REGISTRY.get().getValue(state.getComboRoot());
            combo = root != null ? root : ComboStateRegistry.STANDBY.get();
        }

        return new RenderedMotion(combo, time);
    }

    /**
     * Returns false, having touched nothing, when the model isn't humanoid, the main hand has no
     * blade state, or the sampler has no pose for the combo. True means both hands were processed,
     * even if the off-hand stack holds no blade.
     */
    public static boolean renderDualBladesInHands(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            LivingEntity entity,
            EntityModel<?> parentModel,
            float partialTicks
    ) {
        if (!(parentModel instanceof HumanoidModel<?> humanoidModel)) {
            return false;
        }

        RenderedMotion renderedMotion = entity.m_21120_(InteractionHand.MAIN_HAND)
                .getCapability(ItemSlashBlade.BLADESTATE)
                .map(cap -> resolveRenderedMotion(entity, cap, partialTicks))
                .orElse(null);
        if (renderedMotion == null) {
            return false;
        }

        DualVmdPoseSampler.DualPose sampledPose = DualVmdPoseSampler.sample(
                renderedMotion.combo(),
                renderedMotion.elapsedMilliseconds()
        );

        if (sampledPose == null) {
            return false;
        }

        poseStack.m_85836_();
        try {
            // With the player animator present, a client player's body is left as it is and only
            // the arms are posed here, so the sampled body pose isn't applied twice.
            if (!PLAYER_ANIMATOR_AVAILABLE || !(entity instanceof AbstractClientPlayer)) {
                applySampledBodyPose(poseStack, sampledPose.body());
            }
            renderBladeInHand(
                    poseStack,
                    buffer,
                    light,
                    entity,
                    entity.m_21120_(InteractionHand.MAIN_HAND),
                    humanoidModel,
                    entity.m_5737_(),
                    sampledPose.arm(entity.m_5737_()),
                    false
            );

            // The off-hand blade goes in the arm opposite the main arm, so left-handed entities
            // are mirrored.
            HumanoidArm offhandArm = entity.m_5737_().m_20828_();
            renderBladeInHand(
                    poseStack,
                    buffer,
                    light,
                    entity,
                    entity.m_21120_(InteractionHand.OFF_HAND),
                    humanoidModel,
                    offhandArm,
                    sampledPose.arm(offhandArm),
                    true
            );
        } finally {
            poseStack.m_85849_();
        }
        return true;
    }

    // Rotates the body around a pivot 0.7 units above the origin
    private static void applySampledBodyPose(PoseStack poseStack, DualVmdPoseSampler.BonePose bodyPose) {
        poseStack.m_252880_(bodyPose.positionX(), bodyPose.positionY() + 0.7F, bodyPose.positionZ());
        poseStack.m_252781_(Axis.f_252403_.m_252961_(bodyPose.rotationZ()));
        poseStack.m_252781_(Axis.f_252436_.m_252961_(bodyPose.rotationY()));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(bodyPose.rotationX()));
        poseStack.m_85837_(0.0D, -0.7D, 0.0D);
    }

    /**
     * Temporarily overwrites the chosen arm part's position and rotation with the sampled bone,
     * uses the model's hand transform to reach the grip, draws the blade there, then restores the
     * arm so the model's own rendering is unaffected.
     */
    private static void renderBladeInHand(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            LivingEntity entity,
            ItemStack blade,
            HumanoidModel<?> humanoidModel,
            HumanoidArm arm,
            DualVmdPoseSampler.BonePose armPose,
            boolean offhand
    ) {
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
            ResourceLocation texture = state.getTexture().orElse(DefaultResources.resourceDefaultTexture);
            var model = BladeModelManager.getInstance()
                    .getModel(state.getModel().orElse(DefaultResources.resourceDefaultModel));
            ModelPart armPart = arm == HumanoidArm.RIGHT
                    ? humanoidModel.f_102811_
                    : humanoidModel.f_102812_;
            // The six original values are saved before any change; the finally block puts them
            // back even if drawing throws.
            float oldX = armPart.f_104200_;
            float oldY = armPart.f_104201_;
            float oldZ = armPart.f_104202_;
            float oldXRot = armPart.f_104203_;
            float oldYRot = armPart.f_104204_;
            float oldZRot = armPart.f_104205_;

            poseStack.m_85836_();
            try {
                // -5/5 and 2 match the humanoid model's default shoulder pivots, so the sampled
                // position acts as an offset from the normal arm.
                float baseArmX = arm == HumanoidArm.RIGHT ? -5.0F : 5.0F;
                armPart.m_104227_(baseArmX + armPose.positionX(), 2.0F + armPose.positionY(), armPose.positionZ());
                armPart.m_171327_(armPose.rotationX(), armPose.rotationY(), armPose.rotationZ());
                humanoidModel.m_6002_(arm, poseStack);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                int side = arm == HumanoidArm.LEFT ? -1 : 1;
                // side/16 gives ±0.0625, nudging the grip toward the outside of whichever hand
                // holds the blade.
                poseStack.m_252880_(side / 16.0F, HAND_ITEM_Y, HAND_ITEM_Z);
                poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                // Only the off-hand blade is slid along its length by 0.25 and down by 0.15 so the
                // two grips don't overlap.
                if (offhand) {
                    poseStack.m_252880_(OFFHAND_ALONG_BLADE_OFFSET, OFFHAND_GRIP_Y_OFFSET, 0.0F);
                }
                poseStack.m_85841_(BLADE_MODEL_SCALE, BLADE_MODEL_SCALE, BLADE_MODEL_SCALE);
                // A broken blade swaps in the damaged model part; the luminous pass uses the same
                // name plus "_luminous".
                String part = state.isBroken() ? "blade_damaged" : "blade";
                BladeRenderState.renderOverrided(blade, model, part, texture, poseStack, buffer, light);
                BladeRenderState.renderOverridedLuminous(blade, model, part + "_luminous", texture, poseStack, buffer, light);
                // The charge overlay is drawn on the main-hand blade only, keyed to the entity's
                // tick count for animation.
                if (!offhand && state.isCharged(entity)) {
                    BladeRenderState.renderChargeEffect(
                            blade,
                            entity.f_19797_,
                            model,
                            "effect",
                            new ResourceLocation("minecraft", "textures/entity/creeper/creeper_armor.png"),
                            poseStack,
                            buffer,
                            light
                    );
                }
            } finally {
                poseStack.m_85849_();
                armPart.m_104227_(oldX, oldY, oldZ);
                armPart.m_171327_(oldXRot, oldYRot, oldZRot);
            }
        });
    }

    /**
     * Draws the off-hand blade in its resting grip using the model's current arm pose without
     * changing the arm; the steps mirror the off-hand case of renderBladeInHand minus the sampled
     * arm and the charge effect.
     */
    public static void renderStandbyOffhandBlade(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            LivingEntity entity,
            EntityModel<?> parentModel
    ) {
        if (!(parentModel instanceof HumanoidModel<?> humanoidModel)) {
            return;
        }

        ItemStack blade = entity.m_21120_(InteractionHand.OFF_HAND);
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
            ResourceLocation texture = state.getTexture().orElse(DefaultResources.resourceDefaultTexture);
            var model = BladeModelManager.getInstance()
                    .getModel(state.getModel().orElse(DefaultResources.resourceDefaultModel));

            poseStack.m_85836_();
            try {
                HumanoidArm arm = entity.m_5737_().m_20828_();
                humanoidModel.m_6002_(arm, poseStack);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                int side = arm == HumanoidArm.LEFT ? -1 : 1;
                poseStack.m_252880_(side / 16.0F, HAND_ITEM_Y, HAND_ITEM_Z);
                poseStack.m_252781_(Axis.f_252403_.m_252977_(90.0F));
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                poseStack.m_252880_(OFFHAND_ALONG_BLADE_OFFSET, OFFHAND_GRIP_Y_OFFSET, 0.0F);
                poseStack.m_85841_(BLADE_MODEL_SCALE, BLADE_MODEL_SCALE, BLADE_MODEL_SCALE);

                String part = state.isBroken() ? "blade_damaged" : "blade";
                BladeRenderState.renderOverrided(blade, model, part, texture, poseStack, buffer, light);
                BladeRenderState.renderOverridedLuminous(blade, model, part + "_luminous", texture, poseStack, buffer, light);
            } finally {
                poseStack.m_85849_();
            }
        });
    }

    /**
     * Draws the head-slot blade attached to the head part; skipped when the viewer is this entity
     * in first person, where it would sit in front of the camera.
     */
    public static void renderMouthBlade(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            LivingEntity entity,
            EntityModel<?> parentModel
    ) {
        if (isFirstPersonSelf(Minecraft.m_91087_(), entity)) {
            return;
        }

        if (!(parentModel instanceof HumanoidModel<?> humanoidModel)) {
            return;
        }

        ItemStack blade = entity.m_6844_(EquipmentSlot.HEAD);
        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
            ResourceLocation texture = state.getTexture().orElse(DefaultResources.resourceDefaultTexture);
            var model = BladeModelManager.getInstance()
                    .getModel(state.getModel().orElse(DefaultResources.resourceDefaultModel));

            poseStack.m_85836_();
            try {
                humanoidModel.f_102808_.m_104299_(poseStack);
                // Moves from the head pivot down 0.1 and forward 0.215 before turning the blade
                // crosswise to the mouth.
                poseStack.m_252880_(0.0F, -0.1F, -0.215F);
                poseStack.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
                poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));
                poseStack.m_85841_(BLADE_MODEL_SCALE, BLADE_MODEL_SCALE, BLADE_MODEL_SCALE);

                String part = state.isBroken() ? "blade_damaged" : "blade";
                BladeRenderState.renderOverrided(blade, model, part, texture, poseStack, buffer, light);
                BladeRenderState.renderOverridedLuminous(blade, model, part + "_luminous", texture, poseStack, buffer, light);
            } finally {
                poseStack.m_85849_();
            }
        });
    }

    /**
     * Only the main-hand blade's sheath is drawn, placed by that blade's own carry type.
     */
    public static void renderDualStandbySheaths(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            LivingEntity entity
    ) {
        ItemStack mainhand = entity.m_21120_(InteractionHand.MAIN_HAND);
        mainhand.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(mainState -> {
            CarryType anchorCarryType = mainState.getCarryType();
            renderStandbySheathOnly(poseStack, buffer, light, entity, mainhand, anchorCarryType);
        });
    }

    private static void renderStandbySheathOnly(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int light,
            LivingEntity entity,
            ItemStack blade,
            CarryType carryType
    ) {
        // An empty stack is rejected before the capability lookup.
        if (blade.m_41619_()) {
            return;
        }

        blade.getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
            poseStack.m_85836_();
            try {
                // Lifting 1.5 first moves the origin from the model's frame back to where the
                // carry offsets below are measured from.
                poseStack.m_85837_(0.0D, 1.5D, 0.0D);
                if (!applyCarryTransform(poseStack, entity, carryType)) {
                    // Returning inside the lambda still runs the finally block, so the pushed pose
                    // is popped when the carry type hides the sheath.
                    return;
                }

                final double motionScale = 0.125D;
                // BLADE_MODEL_SCALE × (1 / 0.125) = 0.0625. Combined with the 0.125 scale on the
                // next line, this gives BLADE_MODEL_SCALE again.
                final float modelScale = (float) (BLADE_MODEL_SCALE * (1.0D / motionScale));

                poseStack.m_85841_((float) motionScale, (float) motionScale, (float) motionScale);
                poseStack.m_85841_(modelScale, modelScale, modelScale);
                ResourceLocation texture = state.getTexture().orElse(DefaultResources.resourceDefaultTexture);
                var model = BladeModelManager.getInstance()
                        .getModel(state.getModel().orElse(DefaultResources.resourceDefaultModel));

                BladeRenderState.renderOverrided(blade, model, "sheath", texture, poseStack, buffer, light);
                BladeRenderState.renderOverridedLuminous(blade, model, "sheath_luminous", texture, poseStack, buffer, light);
            } finally {
                poseStack.m_85849_();
            }
        });
    }

    // Returns whether the sheath should be drawn for this carry type
    private static boolean applyCarryTransform(PoseStack poseStack, LivingEntity entity, CarryType carryType) {
        // Each branch translates then rotates with Z, Y, X Euler angles in radians; for example
        // 1.570796 is 90 degrees and 0.261799 is 15 degrees.
        Minecraft minecraft = Minecraft.m_91087_();
        switch (carryType) {
            case DEFAULT -> {
                poseStack.m_85837_(0.25D, -0.875D, -0.55D);
                poseStack.m_252781_(new Quaternionf().rotateZYX(0.0F, 1.570796F, 0.261799F));
                return true;
            }
            case NINJA -> {
                poseStack.m_85837_(-0.5D, -2.0D, 0.2D);
                poseStack.m_252781_(new Quaternionf().rotateZYX(-2.094395F, 0.0F, 3.1415927F));
                // The back and hip carry styles are hidden for the local player in first person,
                // while DEFAULT and KATANA always draw.
                return !isFirstPersonSelf(minecraft, entity);
            }
            case RNINJA -> {
                poseStack.m_85837_(0.5D, -2.0D, 0.2D);
                poseStack.m_252781_(new Quaternionf().rotateZYX(-1.047198F, 0.0F, 0.0F));
                return !isFirstPersonSelf(minecraft, entity);
            }
            case PSO2 -> {
                poseStack.m_85837_(1.0D, -1.125D, 0.2D);
                poseStack.m_252781_(new Quaternionf().rotateZYX(-0.122173F, 0.0F, 0.0F));
                return !isFirstPersonSelf(minecraft, entity);
            }
            case KATANA -> {
                poseStack.m_85837_(0.25D, -0.875D, -0.55D);
                // Same placement as DEFAULT but flipped half a turn about Z, which turns the
                // sheath over.
                poseStack.m_252781_(new Quaternionf().rotateZYX(3.1415927F, 1.570796F, 0.261799F));
                return true;
            }
            // Carry types without a case draw no sheath.
            default -> {
                return false;
            }
        }
    }

    private static boolean isFirstPersonSelf(Minecraft minecraft, LivingEntity entity) {
        // True only for the local player's own entity while the camera is in first-person mode.
        return minecraft.f_91066_.m_92176_() == CameraType.FIRST_PERSON && entity == minecraft.f_91074_;
    }

    /**
     * Pairs the resolved combo with the milliseconds already spent inside it, which is the time
     * fed to the pose sampler.
     */
    private record RenderedMotion(ComboState combo, double elapsedMilliseconds) {
    }
}
