/*
 * Registers the dual-wield combo graph as ComboState entries in a Forge DeferredRegister, one
 * static RegistryObject per state, each keyed in the mod's namespace. Each state names a frame
 * range in the motion at ExtraResources.DualMotionLocation, a priority, a target from next and a
 * target from nextOfTimeout, so states link into chains such as A1 to A1_END to A1_END2 that
 * finish at SlashBlade's "none" key. Timed callbacks fire slashes: main-hand hits call
 * AttackManager directly, while off-hand hits first read the blade-state capability of the
 * m_21206_ stack and run inside DualWieldContext.withBlade. A few states go further, switching the
 * combo sequence on input, landing or hits, changing velocity, and granting criteria through
 * DualAdvancementHelper.
 */
package com.calneto.doubleedgedreforged;

import java.util.EnumSet;
import java.util.List;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.ability.StunManager;
import mods.flammpfeil.slashblade.capability.inputstate.CapabilityInputState;
import mods.flammpfeil.slashblade.event.client.UserPoseOverrider;
import mods.flammpfeil.slashblade.event.handler.FallHandler;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.util.AttackManager;
import mods.flammpfeil.slashblade.util.InputCommand;
import mods.flammpfeil.slashblade.util.KnockBacks;
import mods.flammpfeil.slashblade.util.TimeValueHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * All members are static. Each chain ends in ::build, a bound method reference: the builder calls
 * to its left run while this class's static fields are initialised, in declaration order, but
 * build itself runs only when the register asks for the entry.
 */
public class DualComboStateRegistry {
    
    /**
     * Every state below is added here by name, so its key becomes MODID:name. Forge creates the
     * entries only once this register is attached to a mod event bus, and get() on any
     * RegistryObject fails before that. Because dualPrefix builds keys in the same MODID
     * namespace, a target such as dualPrefix("dual_combo_a2") matches the entry registered as
     * "dual_combo_a2" only if the two strings are spelled the same.
     */
    public static final DeferredRegister<ComboState> COMBO_STATE =
            DeferredRegister.create(ComboState.REGISTRY_KEY, DoubleEdgedReforged.MODID);
    
    // Combo A1 - First hit
    public static final RegistryObject<ComboState> DUAL_COMBO_A1 = COMBO_STATE.register("dual_combo_a1", ComboState.Builder.newInstance()
            .startAndEnd(1, 10)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(6, t -> dualPrefix("dual_combo_a2")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a1_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        // A1 has one timeline with one key: 5 frames converted by
                        // getTicksFromFrames, with the int cast truncating any fraction. On that
                        // tick one main-hand slash fires at roll 45 with factor 1.0. The next
                        // target is dual_combo_a2 wrapped in a 6-frame TimeoutNext, and the
                        // timeout target is dual_combo_a1_end. resetRot is added as a separate
                        // tick action, and StunManager::setStun is the hit effect.
                        AttackManager.doSlash(t, 45f, false, false, 1.0D);
                    }).build())
            .addTickAction(UserPoseOverrider::resetRot)
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Frames 10-21 start where A1's range 1-10 ends, and A1_END2 carries on from 21 to 41, so the
     * three states cover one unbroken stretch of the motion. This state has no tick actions. Its
     * next target is still dual_combo_a2, so the second hit stays reachable during this recovery.
     * The timeout moves on to A1_END2.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A1_END = COMBO_STATE.register("dual_combo_a1_end", ComboState.Builder.newInstance()
            .startAndEnd(10, 21)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> dualPrefix("dual_combo_a2"))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a1_end2"))
            ::build);

    /**
     * Last recovery of the first hit. Both targets are SlashBlade.prefix("none") rather than
     * dualPrefix keys, so the chain leaves the dual graph however this state ends.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A1_END2 = COMBO_STATE.register("dual_combo_a1_end2", ComboState.Builder.newInstance()
            .startAndEnd(21, 41)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // Combo A2 - Second hit
    public static final RegistryObject<ComboState> DUAL_COMBO_A2 = COMBO_STATE.register("dual_combo_a2", ComboState.Builder.newInstance()
            .startAndEnd(100, 115)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(5, t -> dualPrefix("dual_combo_a3")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a2_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        // This is the off-hand pattern used throughout. The m_21206_ stack is
                        // asked for ItemSlashBlade.BLADESTATE. Only when that capability is
                        // present is DualWieldContext.withBlade called, with the entity, that
                        // stack, its blade state, EquipmentSlot.OFFHAND and the slash as a
                        // callback. Without a blade state, ifPresent does nothing and the hit is
                        // skipped with no error. Here it is A2's only hit, on the 3-frame tick at
                        // roll 170 and factor 1.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 170f, false, false, 1)));
                    }).build())
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Range 115-132 continues A2's 100-115. The next target branches out of the A chain into
     * dual_combo_c, not A3. A3 is named only by A2's own 5-frame next. The timeout goes on to
     * A2_END2.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A2_END = COMBO_STATE.register("dual_combo_a2_end", ComboState.Builder.newInstance()
            .startAndEnd(115, 132)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> dualPrefix("dual_combo_c"))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a2_end2"))
            ::build);

    /**
     * Frames 132-151. A terminal recovery with both targets at "none".
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A2_END2 = COMBO_STATE.register("dual_combo_a2_end2", ComboState.Builder.newInstance()
            .startAndEnd(132, 151)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // Combo A3 - Third hit
    public static final RegistryObject<ComboState> DUAL_COMBO_A3 = COMBO_STATE.register("dual_combo_a3", ComboState.Builder.newInstance()
            .startAndEnd(200, 218)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(9,
                    t -> AttackManager.isPowered(t) ? dualPrefix("dual_combo_a4_ex") : dualPrefix("dual_combo_a4")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a3_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        // A3's one timeline has two keys, at 3 and 8 frames. The main hand strikes
                        // first at roll -70, then the off hand at roll 105, both with factor 0.66.
                        // The next target is chosen when the lambda runs: isPowered(t) true gives
                        // dual_combo_a4_ex and false gives dual_combo_a4, wrapped in a 9-frame
                        // TimeoutNext.
                        AttackManager.doSlash(t, -70f, false, false, 0.66F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> {
                        // Second key of the same timeline, behind the off-hand capability check.
                        // If the m_21206_ stack has no blade state, A3 lands only the -70
                        // main-hand hit.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 105f, false, false, 0.66F)));
                    })
                    .build())
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Frames 218-230 follow A3's 200-218. Its next target, dual_combo_b1, is the only place this
     * class names B1, so the rush branch opens from this recovery. The timeout continues to
     * A3_END2.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A3_END = COMBO_STATE.register("dual_combo_a3_end", ComboState.Builder.newInstance()
            .startAndEnd(218, 230)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> dualPrefix("dual_combo_b1"))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a3_end2"))
            ::build);

    /**
     * Unlike A1_END2 and A2_END2, this second recovery does not end the chain on timeout. It moves
     * to A3_END3 (243-255), while its next target is "none".
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A3_END2 = COMBO_STATE.register("dual_combo_a3_end2", ComboState.Builder.newInstance()
            .startAndEnd(230, 243)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a3_end3"))
            ::build);

    /**
     * Final A3 recovery. Both targets are "none", and the range 243-255 continues directly from
     * A3_END2.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A3_END3 = COMBO_STATE.register("dual_combo_a3_end3", ComboState.Builder.newInstance()
            .startAndEnd(243, 255)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // Combo A4 - Fourth hit
    public static final RegistryObject<ComboState> DUAL_COMBO_A4 = COMBO_STATE.register("dual_combo_a4", ComboState.Builder.newInstance()
            .startAndEnd(500, 521)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(14, t -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a4_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        // A4 registers three separate timelines: main-hand hits, off-hand hits,
                        // and pose. On the 12-frame tick the main hand strikes at roll 45 and the
                        // off hand at -10. On 13 the main hand strikes at 50 and the off hand at
                        // 0. The fourth argument is true only on the 13-frame hits, and every A4
                        // hit uses factor 0.44.
                        AttackManager.doSlash(t, 45f, false, false, 0.44F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        // Second main-hand hit, one frame after the first, passing true as the
                        // fourth argument. The fifth argument stays false, as at frame 12.
                        AttackManager.doSlash(t, 50f, true, false, 0.44F);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        // Off-hand partner of the frame-12 main-hand hit, at roll -10. It is keyed
                        // in its own timeline, so it runs on the same tick independently of the
                        // main-hand entry.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, -10f, false, false, 0.44F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        // Off-hand partner of the frame-13 hit, at roll 0 with true as the fourth
                        // argument, matching the main-hand call at that tick.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 0f, true, false, 0.44F)));
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(14), UserPoseOverrider::resetRot)
                    .build())
            .clickAction(e -> DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_COMBO_A))
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Frames 521-535 follow A4's 500-521. A4's pose timeline holds setRot(72, true) from the 9- to
     * the 13-frame tick and calls resetRot at 14, the frame its TimeoutNext is built from. A4's
     * click grants ADVANCEMENT_DUAL_COMBO_A. This end state sends both targets to "none".
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A4_END = COMBO_STATE.register("dual_combo_a4_end", ComboState.Builder.newInstance()
            .startAndEnd(521, 535)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // EX Combo A4
    public static final RegistryObject<ComboState> DUAL_COMBO_A4_EX = COMBO_STATE.register("dual_combo_a4_ex", ComboState.Builder.newInstance()
            .startAndEnd(800, 839)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(22, t -> dualPrefix("dual_combo_a5")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a4_ex_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        // The powered fourth hit, entered from A3 when isPowered is true. The main
                        // hand strikes on the 11- and 12-frame ticks at rolls 70 and 75 with
                        // factor 1.0. The off hand strikes on the same two ticks at 45 and 50 with
                        // offset Vec3(0, -0.25, 0), then once more alone at 21 with roll 250. The
                        // 22-frame next to dual_combo_a5 is the only path into A5 here.
                        AttackManager.doSlash(t, 70f, false, false, 1.0D);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        // Second main-hand hit, five degrees past the first. This chain does not
                        // offset it.
                        AttackManager.doSlash(t, 75f, false, false, 1.0D);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        // The off-hand hits at 11 and 12 use the doSlash overload that takes an
                        // offset vector, while the main-hand hits on the same ticks use the
                        // overload without one. Each off-hand hit sits behind its own capability
                        // lookup.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 45f, new Vec3(0, -0.25, 0), false, false, 1.0D)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        // Off-hand hit at 50 on frame 12. It keeps the -0.25 offset used at frame
                        // 11.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 50f, new Vec3(0, -0.25, 0), false, false, 1.0D)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(21), t -> {
                        // Lone off-hand hit at roll 250 on frame 21, one frame before the 22-frame
                        // point its TimeoutNext is built from. No main-hand hit shares this tick.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 250f, false, false, 1.0D)));
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(13), UserPoseOverrider::resetRot)
                    .build())
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Frames 839-844, a five-frame first recovery. Its timeout goes on to A4_EX_END2 (844-860),
     * and its next target is "none". A4_EX's pose timeline holds rotation 72 from frame 8 to 12
     * and resets at 13.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A4_EX_END = COMBO_STATE.register("dual_combo_a4_ex_end", ComboState.Builder.newInstance()
            .startAndEnd(839, 844)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a4_ex_end2"))
            ::build);

    /**
     * Terminal recovery of the powered fourth hit. Both targets are "none".
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A4_EX_END2 = COMBO_STATE.register("dual_combo_a4_ex_end2", ComboState.Builder.newInstance()
            .startAndEnd(844, 860)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // Combo A5 - Final hit
    public static final RegistryObject<ComboState> DUAL_COMBO_A5 = COMBO_STATE.register("dual_combo_a5", ComboState.Builder.newInstance()
            .startAndEnd(900, 1013)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(33, t -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_a5_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(23), t -> {
                        // A5 spans frames 900-1013, the longest range in the A chain. Four
                        // main-hand hits on the 23- to 26-frame ticks step the roll by five
                        // degrees: 35, 40, 45, 50. All four pass true as the fifth argument and
                        // factor 1.0. The first passes false as the fourth argument and the other
                        // three pass true. A5's click grants ADVANCEMENT_DUAL_COMBO_A_EX.
                        AttackManager.doSlash(t, 35f, false, true, 1.0D);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(24), t -> {
                        // Roll 40 at frame 24. From here the fourth argument turns true.
                        AttackManager.doSlash(t, 40f, true, true, 1.0D);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(25), t -> {
                        // Roll 45 at frame 25.
                        AttackManager.doSlash(t, 45f, true, true, 1.0D);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(26), t -> {
                        // Roll 50 at frame 26, the last main-hand hit. A5's next target, "none",
                        // is built from frame 33.
                        AttackManager.doSlash(t, 50f, true, true, 1.0D);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(23), t -> {
                        // Off-hand hits use the same four ticks and rolls as the main hand, with
                        // offset Vec3(0, -0.125, 0), half the vertical shift used in A4_EX, and
                        // false for both boolean arguments.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 35f, new Vec3(0, -0.125, 0), false, false, 1.0D)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(24), t -> {
                        // Off-hand roll 40 at frame 24, beside the main-hand hit on that tick.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 40f, new Vec3(0, -0.125, 0), false, false, 1.0D)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(25), t -> {
                        // Off-hand roll 45 at frame 25.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 45f, new Vec3(0, -0.125, 0), false, false, 1.0D)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(26), t -> {
                        // Off-hand roll 50 at frame 26, the last hit of the A chain.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 50f, new Vec3(0, -0.125, 0), false, false, 1.0D)));
                    })
                    .build())
            .clickAction(e -> DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_COMBO_A_EX))
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Frames 1013-1061 continue directly from A5. Both targets are "none".
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_A5_END = COMBO_STATE.register("dual_combo_a5_end", ComboState.Builder.newInstance()
            .startAndEnd(1013, 1061)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // Combo B1-B7 - Rush attacks
    public static final RegistryObject<ComboState> DUAL_COMBO_B1 = COMBO_STATE.register("dual_combo_b1", ComboState.Builder.newInstance()
            .startAndEnd(700, 725)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(21, t -> dualPrefix("dual_combo_b2")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b1_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(1), t -> {
                        // B1 opens the rush branch on frames 700-725. On the 1-frame tick one
                        // lambda fires two main-hand slashes, at rolls 20 and 25, in that order on
                        // the same tick. Every B1 hit uses factor 0.244. B1's click grants
                        // ADVANCEMENT_DUAL_COMBO_B.
                        AttackManager.doSlash(t, 20f, false, false, 0.244F);
                        // Follows the 20-degree slash in the same lambda, with true as the fourth
                        // argument.
                        AttackManager.doSlash(t, 25f, true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        // From frame 5 the main hand hits on each odd frame up to 19. The roll is
                        // 35 plus 20 times the value v from t.m_217043_().m_188501_(), read fresh
                        // for each hit: with v = 0.5 the roll is 45. The offset comes from
                        // AttackManager.genRushOffset(t), also computed per hit.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> {
                        // Frame 7. The fourth argument alternates false, true, false… from one
                        // odd-frame hit to the next, and this one is true.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> {
                        // Frame 9, fourth argument false.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        // Frame 11, fourth argument true.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        // Frame 13, fourth argument false.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(15), t -> {
                        // Frame 15, fourth argument true.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(17), t -> {
                        // Frame 17, fourth argument false.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(19), t -> {
                        // Frame 19, last main-hand rush hit, fourth argument true. B1's 21-frame
                        // TimeoutNext to dual_combo_b2 is built from two frames later.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        // Off-hand hits fall on even frames 6 through 18, between the main-hand
                        // odd frames, so from frame 5 on the hands alternate every frame. Their
                        // roll base is 125, 90 degrees past the main hand's 35: with v = 0.5 the
                        // roll is 135. Each hit draws its own v and offset.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> {
                        // Frame 8. The off-hand fourth argument alternates the same way, true
                        // here.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        // Frame 10, fourth argument false.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        // Frame 12, fourth argument true.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(14), t -> {
                        // Frame 14, fourth argument false.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(16), t -> {
                        // Frame 16, fourth argument true.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(18), t -> {
                        // Frame 18, the seventh and last off-hand rush hit of B1.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .build())
            .clickAction(e -> DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_COMBO_B))
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Frames 725-745 follow B1's 700-725. The next target points back to this same state through a
     * 12-frame TimeoutNext, so pressing again repeats B1_END instead of advancing. The timeout
     * goes to dual_combo_b_end2. Its pose timeline holds rotation 72 on frames 6-10 and resets at
     * 11.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_B1_END = COMBO_STATE.register("dual_combo_b1_end", ComboState.Builder.newInstance()
            .startAndEnd(725, 745)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(12, t -> dualPrefix("dual_combo_b1_end")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b_end2"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> {
                        // Offset worked example: with v = 0.2 the vector is (-0.3, 0.8, 0). v is
                        // read again for every hit, so the main-hand hits at frames 4 and 6 and
                        // the off-hand hits at 5 and 7 can each land at a different sideways
                        // offset. This frame-4 hit passes true as the fifth argument. All four
                        // hits use factor 1.0.
                        AttackManager.doSlash(t, 0f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), false, true, 1.0D);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        // Frame 6, roll 5, with true as the fourth argument and false as the
                        // fifth, the reverse of frame 4.
                        AttackManager.doSlash(t, 5f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), true, false, 1.0D);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        // Off-hand hit one frame after the main hand's, at roll 0 with a freshly
                        // drawn offset.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 0f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), false, false, 1.0D)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> {
                        // Off-hand roll 5 at frame 7, fourth argument true. This is the last hit
                        // before the pose reset at frame 11.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 5f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), true, false, 1.0D)));
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(11), UserPoseOverrider::resetRot)
                    .build())
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * B2 through B6 repeat one pattern on frames 705-725, a sub-range of B1's 700-725 that skips
     * its first five frames. Each has main-hand hits on odd frames 1-15 and off-hand hits on even
     * frames 2-14, all at factor 0.244. They differ only in the next target, which steps the chain
     * forward one state through a 16-frame TimeoutNext. On timeout each goes to dual_combo_b_end,
     * not B1_END.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_B2 = COMBO_STATE.register("dual_combo_b2", ComboState.Builder.newInstance()
            .startAndEnd(705, 725)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(16, t -> dualPrefix("dual_combo_b3")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(1), t -> {
                        // Eight main-hand hits on odd frames 1-15, using the same 35 plus 20 × v
                        // roll and per-hit genRushOffset as B1.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        // Frame 3, fourth argument true. The false/true alternation restarts at
                        // frame 1 in every B2-B6 state.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        // Frame 13, the seventh main-hand hit.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(15), t -> {
                        // Frame 15, the last main-hand hit, one frame before the 16-frame
                        // TimeoutNext point.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(2), t -> {
                        // Seven off-hand hits on even frames 2-14 at roll 125 plus 20 × v. For v =
                        // 0.25 the roll is 130.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(14), t -> {
                        // Frame 14, the last off-hand hit. It passes false as the fourth argument,
                        // so the off hand starts and ends its run on false.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .build())
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Same hit layout as B2. The next target is dual_combo_b4, and the timeout is
     * dual_combo_b_end.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_B3 = COMBO_STATE.register("dual_combo_b3", ComboState.Builder.newInstance()
            .startAndEnd(705, 725)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(16, t -> dualPrefix("dual_combo_b4")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(1), t -> {
                        // Main-hand odd-frame rush hits, as in B2.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(15), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(2), t -> {
                        // Off-hand even-frame rush hits, as in B2.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(14), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .build())
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Same hit layout as B2. The next target is dual_combo_b5.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_B4 = COMBO_STATE.register("dual_combo_b4", ComboState.Builder.newInstance()
            .startAndEnd(705, 725)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(16, t -> dualPrefix("dual_combo_b5")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(1), t -> {
                        // Main-hand odd-frame rush hits, identical to B2 and B3.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(15), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(2), t -> {
                        // Off-hand even-frame rush hits, identical to B2 and B3.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(14), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .build())
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Same hit layout as B2. The next target is dual_combo_b6.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_B5 = COMBO_STATE.register("dual_combo_b5", ComboState.Builder.newInstance()
            .startAndEnd(705, 725)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(16, t -> dualPrefix("dual_combo_b6")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(1), t -> {
                        // Main-hand odd-frame rush hits.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(15), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(2), t -> {
                        // Off-hand even-frame rush hits.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(14), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .build())
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Same hit layout as B2. The next target is dual_combo_b7, the last step of the rush.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_B6 = COMBO_STATE.register("dual_combo_b6", ComboState.Builder.newInstance()
            .startAndEnd(705, 725)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(16, t -> dualPrefix("dual_combo_b7")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(1), t -> {
                        // Main-hand odd-frame rush hits.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(15), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(2), t -> {
                        // Off-hand even-frame rush hits.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(14), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .build())
            .addHitEffect(StunManager::setStun)
            ::build);

    // B7 is the finisher combo
    public static final RegistryObject<ComboState> DUAL_COMBO_B7 = COMBO_STATE.register("dual_combo_b7", ComboState.Builder.newInstance()
            .startAndEnd(705, 764)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(33, t -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b_end3"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(1), t -> {
                        // B7 runs on frames 705-764, past B2-B6's 725 end and across the ranges
                        // B_END and B_END2 use. Its first eight main-hand rush hits match B2-B6.
                        // At frames 24 and 26 it adds two hits with the (v - 0.5, 0.8, 0) offset
                        // at rolls 0 and 5, the same as B_END at the same factor 0.244. Its next
                        // target is "none" at frame 33, and its timeout goes straight to
                        // dual_combo_b_end3.
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(15), t -> {
                        AttackManager.doSlash(t, 35f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(24), t -> {
                        // First of the closing hits, eight frames after the rush ends. This is the
                        // only main-hand B7 hit that passes true as the fifth argument.
                        AttackManager.doSlash(t, 0f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), false, true, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(26), t -> {
                        // Roll 5 at frame 26, fourth argument true. These two close the main-hand
                        // side.
                        AttackManager.doSlash(t, 5f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), true, false, 0.244F);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(2), t -> {
                        // Off-hand rush hits on even frames 2-14, as in B2-B6.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), true, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(14), t -> {
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 125f + 20f * t.m_217043_().m_188501_(), AttackManager.genRushOffset(t), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(25), t -> {
                        // Off-hand closing hit at frame 25, between the main-hand hits at 24 and
                        // 26, at roll 0 with a freshly drawn offset.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 0f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(27), t -> {
                        // Off-hand roll 5 at frame 27. After it, the pose timeline holds rotation
                        // 72 on frames 28-32 and resets at 33. The click, registered after the hit
                        // effect, grants ADVANCEMENT_DUAL_COMBO_B_MAX.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 5f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), true, false, 0.244F)));
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(28), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(29), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(30), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(31), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(32), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(33), UserPoseOverrider::resetRot)
                    .build())
            .addHitEffect(StunManager::setStun)
            .clickAction(e -> DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_COMBO_B_MAX))
            ::build);

    // B_END combos
    public static final RegistryObject<ComboState> DUAL_COMBO_B_END = COMBO_STATE.register("dual_combo_b_end", ComboState.Builder.newInstance()
            .startAndEnd(725, 745)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(12, t -> dualPrefix("dual_combo_b_end")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b_end2"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> {
                        // B_END is the timeout state for B2 through B6. It shares B1_END's frames
                        // 725-745, its hit frames and its pose timeline, but uses factor 0.244
                        // where B1_END uses 1.0. Its next target is itself through a 12-frame
                        // TimeoutNext, and its timeout goes to dual_combo_b_end2.
                        AttackManager.doSlash(t, 0f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), false, true, 0.244F);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        // Frame 6, roll 5. This main-hand hit passes true as the fourth argument
                        // and false as the fifth.
                        AttackManager.doSlash(t, 5f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), true, false, 0.244F);
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        // Off-hand hit at frame 5, roll 0, with its own v.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 0f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), false, false, 0.244F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> {
                        // Off-hand hit at frame 7, roll 5, fourth argument true.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 5f, new Vec3(t.m_217043_().m_188501_() - 0.5f, 0.8f, 0), true, false, 0.244F)));
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(11), UserPoseOverrider::resetRot)
                    .build())
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Frames 745-764. The next target ends the chain at "none", and the timeout moves to B_END3.
     * B1_END and B_END both time out into this state.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_B_END2 = COMBO_STATE.register("dual_combo_b_end2", ComboState.Builder.newInstance()
            .startAndEnd(745, 764)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> dualPrefix("dual_combo_b_end3"))
            ::build);

    /**
     * Frames 764-770, the shared end of the rush branch. B7 and B_END2 both time out into it, and
     * both its targets are "none".
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_B_END3 = COMBO_STATE.register("dual_combo_b_end3", ComboState.Builder.newInstance()
            .startAndEnd(764, 770)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // Combo C
    public static final RegistryObject<ComboState> DUAL_COMBO_C = COMBO_STATE.register("dual_combo_c", ComboState.Builder.newInstance()
            .startAndEnd(400, 420)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(15, t -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_c_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        // C is entered from A2_END's next target. Its one timeline holds a
                        // main-hand hit on the 3-frame tick at roll 190 and an off-hand hit at 13
                        // at roll 45, both with factor 1.0. Its click grants
                        // ADVANCEMENT_DUAL_COMBO_C. The next target is "none" from frame 15, and
                        // the timeout goes to C_END.
                        AttackManager.doSlash(t, 190f, false, false, 1.0D);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(13), t -> {
                        // The off-hand hit comes ten frames after the main hand. Without a blade
                        // state on the m_21206_ stack, C lands only the 190 hit.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                                DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                        AttackManager.doSlash(t, 45f, false, false, 1.0D)));
                    })
                    .build())
            .clickAction(e -> DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_COMBO_C))
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Frames 420-435 follow C's 400-420. Both targets are "none".
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_C_END = COMBO_STATE.register("dual_combo_c_end", ComboState.Builder.newInstance()
            .startAndEnd(420, 435)
            .priority(100)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // Aerial/Sky combos
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_1 = COMBO_STATE.register("dual_combo_sky_1", ComboState.Builder.newInstance()
            .startAndEnd(1100, 1122)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .aerial()
            .next(ComboState.TimeoutNext.buildFromFrame(5, t -> dualPrefix("dual_combo_sky_2")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_sky_1_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> {
                        // First aerial state, marked aerial() with priority 80 instead of the
                        // ground chain's 100. Its only hit is a main-hand slash at roll -20 and
                        // factor 0.28 on the 3-frame tick. The built timeline is joined to
                        // FallHandler::fallDecrease with andThen, so fallDecrease runs right after
                        // the timeline action each time the combined action is called, not only on
                        // the 3-frame tick.
                        AttackManager.doSlash(t, -20f, false, false, 0.28F);
                    })
                    .build()
                    .andThen(FallHandler::fallDecrease))
            .addHitEffect(StunManager::setStun)
            .addTickAction(UserPoseOverrider::resetRot)
            ::build);

    /**
     * Not marked aerial(), yet it still adds fallDecrease as a tick action. Both targets are
     * "none", so unlike SKY_2_END it offers no further aerial branch.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_1_END = COMBO_STATE.register("dual_combo_sky_1_end", ComboState.Builder.newInstance()
            .startAndEnd(1122, 1132)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(FallHandler::fallDecrease)
            ::build);

    /**
     * Reached from SKY_1's 5-frame next. SKY_2's own next, from 6 frames, is dual_combo_sky_a3.
     * Its timeout goes to SKY_2_END, whose next target is sky_b3. Pressing during SKY_2 leads to
     * the A3 finisher, and pressing during its recovery leads to the B3 launcher.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_2 = COMBO_STATE.register("dual_combo_sky_2", ComboState.Builder.newInstance()
            .startAndEnd(1200, 1210)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .aerial()
            .next(ComboState.TimeoutNext.buildFromFrame(6, t -> dualPrefix("dual_combo_sky_a3")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_sky_2_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        // Both hands strike on the same 5-frame tick inside one lambda: the main
                        // hand first at roll -60, then the off hand at 225. Each passes offset
                        // Vec3.f_82478_, factor 0.28 and KnockBacks.toss. The main-hand call has
                        // no capability check, so it fires even when the off-hand stack has no
                        // blade state.
                        AttackManager.doSlash(t, -60f, Vec3.f_82478_, false, false, 0.28F, 
                                KnockBacks.toss);
                        // Runs after the main-hand slash in the same lambda, so on that tick the
                        // off hand's toss always follows the main hand's.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                            DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                AttackManager.doSlash(t, 225f, Vec3.f_82478_, false, false, 0.28F, 
                                        KnockBacks.toss)));
                    })
                    .build())
            .addHitEffect(StunManager::setStun)
            .addTickAction(FallHandler::fallDecrease)
            ::build);

    /**
     * Frames 1210-1231. It stays aerial() and keeps fallDecrease, and its next target leads to the
     * B3 launcher.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_2_END = COMBO_STATE.register("dual_combo_sky_2_end", ComboState.Builder.newInstance()
            .startAndEnd(1210, 1231)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .aerial()
            .next(t -> dualPrefix("dual_combo_sky_b3"))
            .nextOfTimeout(t -> dualPrefix("dual_combo_sky_2_end2"))
            .addTickAction(FallHandler::fallDecrease)
            ::build);

    /**
     * Last sky-2 recovery, not aerial(), with both targets at "none". fallDecrease still runs as a
     * tick action.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_2_END2 = COMBO_STATE.register("dual_combo_sky_2_end2", ComboState.Builder.newInstance()
            .startAndEnd(1231, 1240)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(FallHandler::fallDecrease)
            ::build);

    // Sky A3
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_A3 = COMBO_STATE.register("dual_combo_sky_a3", ComboState.Builder.newInstance()
            .startAndEnd(1300, 1328)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .aerial()
            .next(ComboState.TimeoutNext.buildFromFrame(8, t -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_sky_a3_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> {
                        // Frame 4 lands a main-hand smash at roll 0 and an off-hand slash at roll
                        // 90 in the same action. Frame 5 adds a second main-hand smash at roll -3,
                        // passing true for both boolean arguments. The click grants
                        // ADVANCEMENT_DUAL_AERIAL_A, and the next target is "none" from frame 8.
                        AttackManager.doSlash(t, 0f, Vec3.f_82478_, false, false, 0.28F, 
                                KnockBacks.smash);
                        // The off-hand call uses the overload without offset or knockback, unlike
                        // the main-hand smash beside it.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                            DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                AttackManager.doSlash(t, 90f, false, false, 0.28F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        // Second smash, one frame later, with KnockBacks.smash again. No off-hand
                        // hit accompanies it.
                        AttackManager.doSlash(t, -3f, Vec3.f_82478_, true, true, 0.28F, 
                                KnockBacks.smash);
                    })
                    .build())
            .addTickAction(FallHandler::fallDecrease)
            .addHitEffect(StunManager::setStun)
            .addTickAction(UserPoseOverrider::resetRot)
            .clickAction(e -> DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_AERIAL_A))
            ::build);

    /**
     * The only state here with a releaseAction, registering ComboState::releaseActionQuickCharge.
     * Like the other aerial end states it keeps fallDecrease.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_A3_END = COMBO_STATE.register("dual_combo_sky_a3_end", ComboState.Builder.newInstance()
            .startAndEnd(1328, 1340)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(FallHandler::fallDecrease)
            .releaseAction(ComboState::releaseActionQuickCharge)
            ::build);

    // Sky B3, B4
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_B3 = COMBO_STATE.register("dual_combo_sky_b3", ComboState.Builder.newInstance()
            .startAndEnd(1400, 1437)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .aerial()
            .next(ComboState.TimeoutNext.buildFromFrame(9, t -> dualPrefix("dual_combo_sky_b4")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_sky_b3_end"))
            .clickAction(e -> {
                // B3 is reached only through SKY_2_END's next target. On click, m_20334_ gets the
                // first and third components of the current m_20184_ value unchanged and 0.6D as
                // the middle component, replacing whatever middle value the motion had.
                Vec3 motion = e.m_20184_();
                // Only the middle argument is a constant. The other two come from the vector read
                // just above, so that motion is kept.
                e.m_20334_(motion.f_82479_, 0.6D, motion.f_82481_);
            })
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> {
                        // Roll 237 with KnockBacks.toss on frames 5 and 10, at factor 0.34. The
                        // pose timeline sets -90 on frames 0-3 and -120 on 4-6, then resets at 7,
                        // so both hits fall after the pose override has ended.
                        AttackManager.doSlash(t, 237f, Vec3.f_82478_, false, false, 0.34F, 
                                KnockBacks.toss);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> {
                        // Off-hand follow-up at roll 90 on frame 6, one frame after the first
                        // main-hand toss.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                            DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                AttackManager.doSlash(t, 90f, false, false, 0.34F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        // On frame 10 both hands strike in one action: this toss first, then the
                        // off-hand 90 below.
                        AttackManager.doSlash(t, 237f, Vec3.f_82478_, false, false, 0.34F, 
                                KnockBacks.toss);
                        // Same off-hand roll as at frame 6, now sharing the tick with the
                        // main-hand hit.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                            DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                AttackManager.doSlash(t, 90f, false, false, 0.34F)));
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(0), t -> UserPoseOverrider.setRot(t, -90f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(1), t -> UserPoseOverrider.setRot(t, -90f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(2), t -> UserPoseOverrider.setRot(t, -90f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(3), t -> UserPoseOverrider.setRot(t, -90f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(4), t -> UserPoseOverrider.setRot(t, -120f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> UserPoseOverrider.setRot(t, -120f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> UserPoseOverrider.setRot(t, -120f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(7), UserPoseOverrider::resetRot)
                    .build())
            .addTickAction(FallHandler::fallDecrease)
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Frames 1437-1443. Both targets are "none", with fallDecrease kept as a tick action.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_B3_END = COMBO_STATE.register("dual_combo_sky_b3_end", ComboState.Builder.newInstance()
            .startAndEnd(1437, 1443)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(FallHandler::fallDecrease)
            ::build);

    /**
     * Reached from SKY_B3's 9-frame next. The pose timeline holds rotation 90 on frames 5-8 and
     * resets at 9, before the hits on frames 10-12. The click grants ADVANCEMENT_DUAL_AERIAL_B,
     * and the next target is "none" from frame 9.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_B4 = COMBO_STATE.register("dual_combo_sky_b4", ComboState.Builder.newInstance()
            .startAndEnd(1500, 1537)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .aerial()
            .next(ComboState.TimeoutNext.buildFromFrame(9, t -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_combo_sky_b4_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        // On frame 10 the main hand strikes at roll 45 with KnockBacks.meteor, and
                        // the off hand at 40 without knockback. Both use factor 0.34.
                        AttackManager.doSlash(t, 45f, Vec3.f_82478_, false, false, 0.34F, 
                                KnockBacks.meteor);
                        // Off-hand roll 40, five degrees behind the main hand's 45 on the same
                        // tick.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                            DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                AttackManager.doSlash(t, 40f, false, false, 0.34F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(11), t -> {
                        // On frame 11 the main hand strikes at 50 with meteor knockback, passing
                        // true for both booleans.
                        AttackManager.doSlash(t, 50f, Vec3.f_82478_, true, true, 0.34F, 
                                KnockBacks.meteor);
                        // Off-hand roll 45 on frame 11, again five degrees behind the main hand.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                            DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                AttackManager.doSlash(t, 45f, false, false, 0.34F)));
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(12), t -> {
                        // The last off-hand hit on frame 12 passes true for both booleans and uses
                        // factor 1.0. Every other SKY_B4 hit uses 0.34.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                            DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                AttackManager.doSlash(t, 50f, true, true, 1.0D)));
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(5), t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(6), t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(7), t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(8), t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put((int) TimeValueHelper.getTicksFromFrames(9), UserPoseOverrider::resetRot)
                    .build())
            .addTickAction(FallHandler::fallDecrease)
            .addHitEffect(StunManager::setStun)
            .clickAction(e -> DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_AERIAL_B))
            ::build);

    /**
     * Frames 1537-1547. Both targets are "none", with fallDecrease kept.
     */
    public static final RegistryObject<ComboState> DUAL_COMBO_SKY_B4_END = COMBO_STATE.register("dual_combo_sky_b4_end", ComboState.Builder.newInstance()
            .startAndEnd(1537, 1547)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(FallHandler::fallDecrease)
            ::build);

    // Upperslash
    private static final EnumSet<InputCommand> EX_UPPERSLASH_COMMAND = 
            EnumSet.of(InputCommand.BACK, InputCommand.R_DOWN);

    /**
     * Priority 90, between the aerial 80 and the ground 100. No state here names dual_upperslash
     * as a target. The slash fires on the 9-frame tick with KnockBacks.toss and factor 0.5. Hits
     * stun with a fixed 15 through the two-argument lambda, and the click grants
     * ADVANCEMENT_DUAL_UPPERSLASH.
     */
    public static final RegistryObject<ComboState> DUAL_UPPERSLASH = COMBO_STATE.register("dual_upperslash", ComboState.Builder.newInstance()
            .startAndEnd(1600, 1659)
            .priority(90)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(11, t -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_upperslash_end"))
            .addHoldAction(player -> {
                // Holding back + right at frame 9 switches into the jumping variant
                int passed = player.m_21252_();
                // The same 9-frame value the hit timeline is keyed on, converted and truncated, so
                // the check and the slash share one tick.
                int transitionPassed = (int) TimeValueHelper.getTicksFromFrames(9);
                
                // Only an exact match passes. On every other value of passed the method returns at
                // once, so holding the buttons earlier or later does nothing.
                if (transitionPassed != passed) return;
                
                // Commands come from the INPUT_STATE capability when present. Without it,
                // orElseGet supplies an empty EnumSet, which cannot hold both required commands,
                // so the switch is skipped.
                EnumSet<InputCommand> commands = player.getCapability(CapabilityInputState.INPUT_STATE)
                        .map(x -> x.getCommands(player)).orElseGet(() -> EnumSet.noneOf(InputCommand.class));
                // containsAll against EX_UPPERSLASH_COMMAND needs BACK and R_DOWN together. Extra
                // commands in the set do not block the switch.
                if (!commands.containsAll(EX_UPPERSLASH_COMMAND)) return;
                
                // The switch is written to the blade state of the m_21205_ stack, not through
                // DualWieldContext. Without that capability, neither the sequence update nor the
                // criterion happens.
                player.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
                    // Points the sequence at the jump variant, whose click action supplies the
                    // upward motion.
                    state.updateComboSeq(player, dualPrefix("dual_upperslash_jump"));
                    // Granted only after the sequence update, inside the same ifPresent.
                    DualAdvancementHelper.grantCriterion(player, DualAdvancementHelper.ADVANCEMENT_DUAL_UPPERSLASH_JUMP);
                });
            })
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> {
                        // The launching slash at roll -80 with offset Vec3.f_82478_, on the same
                        // tick the hold check above tests.
                        AttackManager.doSlash(t, -80f, Vec3.f_82478_, false, false, 0.5, 
                                KnockBacks.toss);
                    })
                    .build())
            .addHitEffect((t, a) -> StunManager.setStun(t, 15))
            .clickAction(a -> DualAdvancementHelper.grantCriterion(a, DualAdvancementHelper.ADVANCEMENT_DUAL_UPPERSLASH))
            ::build);

    /**
     * Frames 1659-1693 follow the upperslash's 1600-1659. Both targets are "none", and unlike the
     * jump end it has no fallDecrease.
     */
    public static final RegistryObject<ComboState> DUAL_UPPERSLASH_END = COMBO_STATE.register("dual_upperslash_end", ComboState.Builder.newInstance()
            .startAndEnd(1659, 1693)
            .priority(90)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // Upperslash jump
    public static final RegistryObject<ComboState> DUAL_UPPERSLASH_JUMP = COMBO_STATE.register("dual_upperslash_jump", ComboState.Builder.newInstance()
            .startAndEnd(1700, 1713)
            .priority(90)
            .motionLoc(ExtraResources.DualMotionLocation)
            .aerial()
            .next(ComboState.TimeoutNext.buildFromFrame(7, t -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_upperslash_jump_end"))
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put(0, t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put(1, t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put(2, t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put(3, t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put(4, UserPoseOverrider::resetRot)
                    .build())
            .addTickAction(FallHandler::fallDecrease)
            .addHitEffect(StunManager::setStun)
            .clickAction(e -> {
                // On click the middle velocity component becomes 0.6F, widened to double by the
                // call, while the first and third are kept from m_20184_. The pose timeline above
                // uses raw keys 0-4 rather than getTicksFromFrames values.
                Vec3 motion = e.m_20184_();
                e.m_20334_(motion.f_82479_, 0.6F, motion.f_82481_);
                // m_6853_(false) and f_19812_ = true are set together here. The rising-star click
                // and its early tick code set the same pair beside the same 0.6 vertical value.
                e.m_6853_(false);
                e.f_19812_ = true;
            })
            ::build);

    /**
     * Frames 1713-1717. Both targets are "none", with fallDecrease kept.
     */
    public static final RegistryObject<ComboState> DUAL_UPPERSLASH_JUMP_END = COMBO_STATE.register("dual_upperslash_jump_end", ComboState.Builder.newInstance()
            .startAndEnd(1713, 1717)
            .priority(90)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(FallHandler::fallDecrease)
            ::build);

    // Aerial cleave
    public static final RegistryObject<ComboState> DUAL_AERIAL_CLEAVE = COMBO_STATE.register("dual_aerial_cleave", ComboState.Builder.newInstance()
            .startAndEnd(1800, 1812)
            .priority(70)
            .motionLoc(ExtraResources.DualMotionLocation)
            .aerial()
            .next(t -> dualPrefix("dual_aerial_cleave"))
            .nextOfTimeout(t -> dualPrefix("dual_aerial_cleave_loop"))
            .clickAction(e -> {
                // Aerial cleave, priority 70, aerial(). Its next target is itself, and its timeout
                // goes to the loop state.
                Vec3 motion = e.m_20184_();
                e.m_20334_(motion.f_82479_, 0.1D, motion.f_82481_);
                // Granted on click, before any tick action has run.
                DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_AERIAL_CLEAVE);
            })
            .addTickAction(e -> {
                // Written with 1.0f at the top of each tick, before any other step. The loop state
                // does the same.
                e.f_19789_ = 1.0f;
                // Read once and used by each check below.
                long time = ComboState.getElapsed(e);
                // The sound plays on elapsed tick 2 only, at volume 0.75 and pitch 1.0, at the
                // entity's m_20185_/m_20186_/m_20189_ values, with null as the first argument.
                if (time == 2) {
                    e.m_9236_().m_6263_(null,
                            e.m_20185_(), e.m_20186_(), e.m_20189_(),
                            SoundEvents.f_12316_,
                            SoundSource.PLAYERS,
                            0.75F, 1.0F);
                }
                // From tick 3 on, 3.0 is subtracted from the middle velocity component each tick.
                // Starting from the 0.1 set on click, and with nothing else changing it, tick 3
                // leaves -2.9 and tick 4 leaves -5.9.
                if (2 < time) {
                    Vec3 motion = e.m_20184_();
                    e.m_20334_(motion.f_82479_, motion.f_82480_ - 3.0D, motion.f_82481_);
                }
                // Area attacks fire on even elapsed ticks 0, 2, 4 and so on, with meteor knockback
                // and factor 0.44.
                if (time % 2 == 0) {
                    AttackManager.areaAttack(e,
                            KnockBacks.meteor.action,
                            0.44f, true, false, true);
                }
                // Once m_20096_() reports true, a main-hand slash at roll 55 with meteor knockback
                // fires. Then the m_21205_ blade state switches to the landing state, with a
                // landing particle at 20. The check runs every tick, so it also applies on ticks
                // 0-2, before the downward push starts.
                if (e.m_20096_()) {
                    AttackManager.doSlash(e, 55f, Vec3.f_82478_, true, true, 0.44F, KnockBacks.meteor);
                    e.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
                        state.updateComboSeq(e, dualPrefix("dual_aerial_cleave_landing"));
                        FallHandler.spawnLandingParticle(e, 20f);
                    });
                }
                // On tick 1 the state moves itself into the loop, but only while the sequence
                // still equals dual_aerial_cleave. The landing check runs earlier in the same
                // tick. If it has already switched the sequence to the landing key, this guard
                // keeps the loop from overwriting it.
                if (time == 1) {
                    e.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
                        if (state.getComboSeq().equals(dualPrefix("dual_aerial_cleave"))) {
                            state.updateComboSeq(e, dualPrefix("dual_aerial_cleave_loop"));
                        }
                    });
                }
            })
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put(0, t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put(1, t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put(2, t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put(3, t -> UserPoseOverrider.setRot(t, 90f, true))
                    .put(4, UserPoseOverrider::resetRot)
                    .build())
            ::build);

    /**
     * loop() with timeout(1000), its next target itself and its timeout "none". It keeps the
     * fall-and-strike ticks of the cleave until m_20096_() reports true or the timeout is reached.
     * It has no pose timeline and no click action.
     */
    public static final RegistryObject<ComboState> DUAL_AERIAL_CLEAVE_LOOP = COMBO_STATE.register("dual_aerial_cleave_loop", ComboState.Builder.newInstance()
            .startAndEnd(1812, 1817)
            .priority(70)
            .motionLoc(ExtraResources.DualMotionLocation)
            .loop()
            .timeout(1000)
            .next(t -> dualPrefix("dual_aerial_cleave_loop"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(e -> {
                // Same 1.0f write as the cleave, at the start of the tick.
                e.f_19789_ = 1.0f;
                // Unlike the cleave, the loop subtracts 3.0 from the middle velocity component on
                // every tick, with no elapsed-time threshold.
                Vec3 motion = e.m_20184_();
                e.m_20334_(motion.f_82479_, motion.f_82480_ - 3.0D, motion.f_82481_);
                long time = ComboState.getElapsed(e);
                // Even elapsed ticks fire the meteor area attack at factor 0.44, the same rhythm
                // as the cleave.
                if (time % 2 == 0) {
                    AttackManager.areaAttack(e,
                            KnockBacks.meteor.action,
                            0.44f, true, false, true);
                }
                // Same landing hand-off as the cleave: a slash at 55, a switch to
                // dual_aerial_cleave_landing, and a particle at 20. Without this check the loop
                // could end only through its 1000 timeout.
                if (e.m_20096_()) {
                    AttackManager.doSlash(e, 55f, Vec3.f_82478_, true, true, 0.44F, KnockBacks.meteor);
                    e.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
                        state.updateComboSeq(e, dualPrefix("dual_aerial_cleave_landing"));
                        FallHandler.spawnLandingParticle(e, 20f);
                    });
                }
            })
            .addHitEffect((t, a) -> StunManager.setStun(t, 15))
            ::build);

    /**
     * Frames 1817-1859 on the ground, priority 70. The next target is "none" from frame 6, and the
     * timeout goes to the end state.
     */
    public static final RegistryObject<ComboState> DUAL_AERIAL_CLEAVE_LANDING = COMBO_STATE.register("dual_aerial_cleave_landing", ComboState.Builder.newInstance()
            .startAndEnd(1817, 1859)
            .priority(70)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(ComboState.TimeoutNext.buildFromFrame(6, a -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_aerial_cleave_end"))
            .clickAction(e -> {
                // The click slashes at roll 60 with meteor knockback and factor 0.44. This comes
                // on top of the roll-55 slash the cleave or loop already fired on the tick it
                // landed.
                AttackManager.doSlash(e, 60f, Vec3.f_82478_, false, false, 0.44F, KnockBacks.meteor);
            })
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(2), t -> {
                        // Off-hand roll 90 on the 2-frame tick. resetRot also runs as a separate
                        // tick action.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                            DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                AttackManager.doSlash(t, 90f, false, false, 0.44F)));
                    })
                    .build())
            .addTickAction(UserPoseOverrider::resetRot)
            ::build);

    /**
     * Frames 1859-1886 follow the landing range. Both targets are "none", and resetRot runs each
     * tick.
     */
    public static final RegistryObject<ComboState> DUAL_AERIAL_CLEAVE_END = COMBO_STATE.register("dual_aerial_cleave_end", ComboState.Builder.newInstance()
            .startAndEnd(1859, 1886)
            .priority(70)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(UserPoseOverrider::resetRot)
            ::build);

    // Rapid slash
    public static final RegistryObject<ComboState> DUAL_RAPID_SLASH = COMBO_STATE.register("dual_rapid_slash", ComboState.Builder.newInstance()
            .startAndEnd(2000, 2019)
            .priority(70)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(a -> AttackManager.isPowered(a) ? dualPrefix("dual_rapid_slash_quick") : dualPrefix("dual_rapid_slash"))
            .nextOfTimeout(t -> dualPrefix("dual_rapid_slash_end"))
            .clickAction(e -> DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_RAPID_SLASH))
            .addHoldAction(e -> {
                // Hold work starts once passed reaches 2. For 0 and 1 the method returns before
                // any modifier is added or any attack made.
                int passed = e.m_21252_();
                if (passed < 2) return;

                // Reach is shortened only while the hold attacks run
                AttributeModifier reachModifier = new AttributeModifier("RapidSlashReach", -3D, AttributeModifier.Operation.ADDITION);
                // reachAttribute is null-checked here and in finally. When it is null, the attacks
                // run without the -3 change.
                AttributeInstance reachAttribute = e.m_21051_(ForgeMod.ENTITY_REACH.get());

                if (reachAttribute != null) {
                    reachAttribute.m_22118_(reachModifier);
                }

                // The finally block runs m_22130_ with the reachModifier passed to m_22118_
                // above, even when an area attack throws. This keeps the -3 reach change from
                // outliving one hold call, so the next call starts from the unmodified attribute.
                try {
                    // Main-hand area attack at factor 0.44 with a callback. Inside, R_DOWN is read
                    // from INPUT_STATE, defaulting to false when the capability is missing. Only
                    // when it is down and the m_21205_ blade state is still on dual_rapid_slash
                    // does a second area attack run, with toss knockback.
                    AttackManager.areaAttack(e, t -> {
                        boolean isRightDown = e.getCapability(CapabilityInputState.INPUT_STATE).map(state ->
                                state.getCommands().contains(InputCommand.R_DOWN)
                        ).orElse(false);
                        if (isRightDown) {
                            e.m_21205_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> {
                                // The equality guard stops the rising-star switch from repeating
                                // once the sequence has moved away from dual_rapid_slash.
                                if (state.getComboSeq().equals(dualPrefix("dual_rapid_slash"))) {
                                    List<Entity> hits =
                                            AttackManager.areaAttack(e, KnockBacks.toss.action,
                                                    0.44f, true, true, true);
                                    // If the toss area attack returned any entities, the sequence
                                    // switches to dual_rising_star and the criterion is granted.
                                    // An empty list leaves the sequence on dual_rapid_slash, so a
                                    // later hold call can try again.
                                    if (!hits.isEmpty()) {
                                        state.updateComboSeq(e, dualPrefix("dual_rising_star"));
                                        DualAdvancementHelper.grantCriterion(e, DualAdvancementHelper.ADVANCEMENT_DUAL_RISING_STAR);
                                    }
                                }
                            });
                        }
                    }, 0.44F, true, false, true);

                    // Off-hand area attack with an empty callback, its factor scaled by
                    // Config.offhandDamageMultiplier: with a multiplier of 0.5 it is 0.44 × 0.5 =
                    // 0.22. It runs inside the try, so the -3 modifier is still in place while it
                    // runs.
                    e.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                        DualWieldContext.withBlade(e, e.m_21206_(), state, EquipmentSlot.OFFHAND, () -> 
                            AttackManager.areaAttack(e, t -> {}, 0.44f * Config.offhandDamageMultiplier.get().floatValue(), true, false, true)));
                } finally {
                    if (reachAttribute != null) {
                        reachAttribute.m_22130_(reachModifier);
                    }
                }
            })
            .addTickAction(e -> {
                // Elapsed ticks of this state drive the sound, the push, the slashes and the pose
                // below.
                long time = ComboState.getElapsed(e);
                // Sound on elapsed tick 0, at volume and pitch 1.0.
                if (time == 0) {
                    e.m_9236_().m_6263_(null,
                            e.m_20185_(), e.m_20186_(), e.m_20189_(),
                            SoundEvents.f_11677_,
                            SoundSource.PLAYERS,
                            1.0F, 1.0F);
                }
                // On ticks 0-3, and only while m_20096_() is true, m_19920_ is called with (0, 0,
                // 1) and an amount of 0.35 when m_20069_() is true, otherwise 0.8.
                if (time <= 3 && e.m_20096_()) {
                    e.m_19920_(e.m_20069_() ? 0.35F : 0.8F, new Vec3(0, 0, 1));
                }
                if (2 <= time && time < 6) {
                    // Ticks 2-5 each fire one slash per hand. The roll starts at -45 + 90 × v,
                    // with v from m_188501_(): v = 0.5 gives 0. Even ticks add 180, so with that v
                    // tick 2 gives 180, tick 3 gives 0, tick 4 gives 180 and tick 5 gives 0. v is
                    // drawn anew each tick.
                    float roll = -45f + 90f * e.m_217043_().m_188501_();
                    if (time % 2 == 0) roll += 180f;
                    // roll is reassigned above, so the off-hand lambda cannot capture it.
                    // slashRoll is an effectively final copy for that capture, and the main-hand
                    // call uses it too, so both hands share one angle.
                    float slashRoll = roll;
                    // Read once per tick and passed as the fifth argument to both hands' slashes.
                    boolean critical = AttackManager.isPowered(e);
                    // genRushOffset is called separately for each hand, so the two slashes may use
                    // different offsets.
                    AttackManager.doSlash(e, slashRoll, AttackManager.genRushOffset(e), false, critical, 0.44F);
                    e.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                        DualWieldContext.withBlade(e, e.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                            AttackManager.doSlash(e, slashRoll, AttackManager.genRushOffset(e), false, critical, 0.44F)));
                }
                if (time == 7) {
                    // Tick 7 closes with one slash per hand at roll -30, passing true as the fifth
                    // argument whether or not isPowered holds.
                    AttackManager.doSlash(e, -30.0f, AttackManager.genRushOffset(e), false, true, 0.44F);
                    e.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                        DualWieldContext.withBlade(e, e.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                            AttackManager.doSlash(e, -30.0f, AttackManager.genRushOffset(e), false, true, 0.44F)));
                }
                // setRot(90, true) runs on ticks 7 to 10 inclusive. From tick 11 on, setRot(0,
                // false) runs on each remaining tick of the state.
                if (7 <= time && time <= 10) {
                    UserPoseOverrider.setRot(e, 90f, true);
                }
                if (10 < time) {
                    UserPoseOverrider.setRot(e, 0f, false);
                }
            })
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * The target of rapid slash's next when isPowered is true: a one-frame slice, 2000-2001, at
     * the start of the rapid-slash range, with no actions. Pressing keeps it on itself. Its
     * timeout returns to dual_rapid_slash, entering the full state again.
     */
    public static final RegistryObject<ComboState> DUAL_RAPID_SLASH_QUICK = COMBO_STATE.register("dual_rapid_slash_quick", ComboState.Builder.newInstance()
            .startAndEnd(2000, 2001)
            .priority(70)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> dualPrefix("dual_rapid_slash_quick"))
            .nextOfTimeout(t -> dualPrefix("dual_rapid_slash"))
            ::build);

    /**
     * Frames 2019-2030 follow rapid slash's 2000-2019. Both targets are "none".
     */
    public static final RegistryObject<ComboState> DUAL_RAPID_SLASH_END = COMBO_STATE.register("dual_rapid_slash_end", ComboState.Builder.newInstance()
            .startAndEnd(2019, 2030)
            .priority(70)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            ::build);

    // Rising star
    public static final RegistryObject<ComboState> DUAL_RISING_STAR = COMBO_STATE.register("dual_rising_star", ComboState.Builder.newInstance()
            .startAndEnd(2100, 2137)
            .priority(80)
            .motionLoc(ExtraResources.DualMotionLocation)
            .aerial()
            .next(ComboState.TimeoutNext.buildFromFrame(18, a -> SlashBlade.prefix("none")))
            .nextOfTimeout(t -> dualPrefix("dual_rising_star_end"))
            .clickAction(e -> {
                // Entered from the rapid-slash hold callback. On click the velocity becomes (0,
                // 0.6, 0), dropping horizontal motion.
                e.m_20334_(0, 0.6, 0);
                e.m_6853_(false);
                e.f_19812_ = true;
                // This toss slash at roll -57 and factor 0.6 fires on click. The timeline repeats
                // it at frame 9, so the main hand hits twice at the same roll.
                AttackManager.doSlash(e, -57f, Vec3.f_82478_, false, false, 0.6F, 
                        KnockBacks.toss);
            })
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(9), t -> {
                        // Second -57 toss on the 9-frame tick. Pose keys 0-9 hold 72 and reset at
                        // 10, counted as raw ticks, not converted frames.
                        AttackManager.doSlash(t, -57f, Vec3.f_82478_, false, false, 0.6F, 
                                KnockBacks.toss);
                    })
                    .put((int) TimeValueHelper.getTicksFromFrames(10), t -> {
                        // Off-hand hit at roll 0 on frame 10, the only off-hand hit of this state.
                        t.m_21206_().getCapability(ItemSlashBlade.BLADESTATE).ifPresent(state -> 
                            DualWieldContext.withBlade(t, t.m_21206_(), state, EquipmentSlot.OFFHAND, () ->
                                AttackManager.doSlash(t, 0f, false, false, 0.6F)));
                    })
                    .build())
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put(0, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(1, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(2, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(3, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(4, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(5, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(6, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(7, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(8, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(9, t -> UserPoseOverrider.setRot(t, 72f, true))
                    .put(10, UserPoseOverrider::resetRot)
                    .build())
            .addTickAction(e -> {
                // During elapsed ticks 0, 1 and 2 the first and third velocity components are
                // forced to 0.
                long time = ComboState.getElapsed(e);
                if (time < 3) {
                    Vec3 motion = e.m_20184_();
                    double yMotion = motion.f_82480_;
                    // The middle component is kept when positive. If it is zero or negative it is
                    // reset to 0.6 and the same two flags as the click are set, so a stalled rise
                    // is renewed within those first ticks.
                    if (yMotion <= 0.0) {
                        yMotion = 0.6D;
                        e.m_6853_(false);
                        e.f_19812_ = true;
                    }
                    // Written after the check, so a rise that is still positive keeps its current
                    // value, for example 0.45, rather than being reset to 0.6.
                    e.m_20334_(0, yMotion, 0);
                }
            })
            .addTickAction(FallHandler::fallDecrease)
            .addHitEffect(StunManager::setStun)
            ::build);

    /**
     * Priority 70, below rising star's 80. Frames 2137-2147 follow 2100-2137, and fallDecrease is
     * kept.
     */
    public static final RegistryObject<ComboState> DUAL_RISING_STAR_END = COMBO_STATE.register("dual_rising_star_end", ComboState.Builder.newInstance()
            .startAndEnd(2137, 2147)
            .priority(70)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(FallHandler::fallDecrease)
            ::build);

    /**
     * SA_BEFORE and SA_AFTER share frames 2300-2302 and call no priority(), so they take the
     * builder's default. SA_BEFORE plays the quick-sheath sound on the 2-frame tick, and SA_AFTER
     * only resets rotation. No state here names either as a target.
     */
    public static final RegistryObject<ComboState> DUAL_SA_BEFORE = COMBO_STATE.register("dual_sa_before", ComboState.Builder.newInstance()
            .startAndEnd(2300, 2302)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(UserPoseOverrider::resetRot)
            .addTickAction(ComboState.TimeLineTickAction.getBuilder()
                    .put((int) TimeValueHelper.getTicksFromFrames(2), AttackManager::playQuickSheathSoundAction)
                    .build())
            ::build);

    /**
     * Same range and targets as SA_BEFORE, but without the sheath-sound timeline, so resetRot is
     * its only tick action.
     */
    public static final RegistryObject<ComboState> DUAL_SA_AFTER = COMBO_STATE.register("dual_sa_after", ComboState.Builder.newInstance()
            .startAndEnd(2300, 2302)
            .motionLoc(ExtraResources.DualMotionLocation)
            .next(t -> SlashBlade.prefix("none"))
            .nextOfTimeout(t -> SlashBlade.prefix("none"))
            .addTickAction(UserPoseOverrider::resetRot)
            ::build);

    /**
     * Builds a key in this mod's namespace, the same one COMBO_STATE registers under. A new
     * ResourceLocation is made on each call. These calls sit inside next and timeout lambdas, so
     * they run whenever a target is resolved. The name must be a valid resource path, or the
     * ResourceLocation constructor throws.
     */
    private static ResourceLocation dualPrefix(String name) {
        return new ResourceLocation(DoubleEdgedReforged.MODID, name);
    }
}
