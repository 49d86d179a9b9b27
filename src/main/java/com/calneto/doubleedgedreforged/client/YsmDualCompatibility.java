/*
 * Drives a fallback pose for dual-wield SlashBlade combos on YSM-rendered players whose model has
 * no animation for the combo. getAccess looks up the YSM classes and methods by reflection once
 * and holds them in a single Access object. Any reflective or linkage failure clears that object
 * and turns the feature off for the rest of the session, and only the first failure is logged.
 * shouldUseVmdFallback and applyVmdFallback both call resolveFallbackMotion, which walks the
 * SlashBlade combo timeline to the combo now playing and keeps it only when it qualifies.
 * applyVmdFallback then resets the standard rig bones and writes poses from YsmVmdPoseSampler onto
 * six of them.
 */
package com.calneto.doubleedgedreforged.client;

import com.calneto.doubleedgedreforged.DualWieldSlashBladeActions;
import com.calneto.doubleedgedreforged.ExtraResources;
import com.mojang.logging.LogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.ComboStateRegistry;
import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.util.TimeValueHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.IForgeRegistry;

import org.joml.Vector3f;
import org.slf4j.Logger;

public final class YsmDualCompatibility
{
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Only combos whose registry key starts with this prefix get the fallback. The full key string
     * is also the animation name looked up on the YSM player.
     */
    private static final String DUAL_PREFIX = "double_edged_reforged:dual_";

    /**
     * Class names loaded in getAccess. If any class is absent, Class.forName throws and the
     * compatibility stays off.
     */
    private static final String YSM_ANIMATABLE = "com.elfmcys.yesstevemodel.o0000OoOooO0oo0o0oooo0Oo";
    private static final String YSM_MODEL = "com.elfmcys.yesstevemodel.OOOO0O0O000O000000oOOO0o";
    private static final String YSM_BONE = "com.elfmcys.yesstevemodel.Oo0o00oOOo0OO000000O0oO0";

    /**
     * Method names resolved with getMethod in the Access constructor. A missing one throws
     * NoSuchMethodException, which disables the feature.
     */
    private static final String GET_ENTITY = "OO00OOOOo0Ooo0oo0o0Oo0OO";
    private static final String GET_CURRENT_MODEL = "OOOoOO000000o0o0oOooo0o0";
    private static final String GET_ANIMATION = "OOOOo0O0oO0OOo0O0O0Oo0O0";
    private static final String GET_ALL_BONES = "O00OOOooOoooOoo0o0o0oO0O";
    private static final String GET_BONE_NAME = "oOOo0Ooo0oOoo0O0OOOOo0oo";
    private static final String GET_INITIAL_ROTATION = "OO0ooO00OoO00o0OO0OOooO0";

    /**
     * Per-axis bone setters, each resolved with a single float parameter.
     */
    private static final String SET_ROTATION_X = "Oo0Oo0o00O00Oo0OOoOOoooo";
    private static final String SET_ROTATION_Y = "o0OOooo0o0OO00OoOOOo0o0O";
    private static final String SET_ROTATION_Z = "O00OOOooOoooOoo0o0o0oO0O";
    private static final String SET_POSITION_X = "oOOOo0OOO0ooooo0O00OO0o0";
    private static final String SET_POSITION_Y = "OOOOo0O0oO0OOo0O0O0Oo0O0";
    private static final String SET_POSITION_Z = "Ooooo0oooO0oooOOOoO0000O";
    private static final String SET_SCALE_X = "oo0OoO00oOoo000O0000o0oo";
    private static final String SET_SCALE_Y = "oooooooOOoOOoO00OooOo00O";
    private static final String SET_SCALE_Z = "Oo00o0OooOOo0ooOoo0oO0o0";

    /**
     * Lower-case bone names that are reset before each fallback frame, so every listed bone starts
     * the frame at its initial rotation, zero position and unit scale. They must match the
     * lower-cased keys that collectBones builds.
     */
    private static final List<String> STANDARD_RIG = List.of(
        "root",
        "mallbody", "allbody", "upbody", "upperbody",
        "allhead", "mhead",
        "arm", "rightarm", "rightforearm", "righthand",
        "leftarm", "leftforearm", "lefthand",
        "downbody", "leg", "rightleg", "rightlowerleg", "rightfoot",
        "leftleg", "leftlowerleg", "leftfoot"
    );

    /**
     * Null until reflection succeeds. initializationAttempted stops a second lookup after the
     * first try, and failureLogged keeps the warning to one.
     */
    private static Access access;
    private static boolean initializationAttempted;
    private static boolean failureLogged;

    private YsmDualCompatibility() {}

    /**
     * Poses one fallback frame. It returns early when reflection is off, the entity is not a
     * dual-wielding living entity, the combo does not qualify, the model is null or the sampler
     * gives no pose. Reflection errors switch the whole feature off instead of propagating.
     */
    public static void applyVmdFallback(final Object ysmPlayer, final float partialTicks)
    {
        final Access runtime = getAccess();
        if (runtime == null) return;
        try
        {
            final LivingEntity entity = runtime.getLivingEntity(ysmPlayer);
            final RenderedMotion motion = resolveFallbackMotion(runtime, ysmPlayer, entity, partialTicks);
            if (motion == null) return;
            final Object model = runtime.getCurrentModel.invoke(ysmPlayer);
            if (model == null) return;
            final var pose = YsmVmdPoseSampler.sample(motion.combo(), motion.elapsedMilliseconds());
            if (pose == null) return;

            // The bone map is cached per model object, so the reflective scan runs once per model.
            final Map<String, Object> bones = runtime.collectBones(model);
            // The reset has to come before the applyBone calls below, or it would overwrite the
            // sampled pose. Names the model lacks give null, and resetBone skips them.
            for (final String boneName : STANDARD_RIG)
            {
                runtime.resetBone(bones.get(boneName));
            }
            // Only these six bones get the sampled pose. Bones the model lacks come back null and
            // are ignored by applyBone.
            runtime.applyBone(bones.get("allbody"), pose.body());
            runtime.applyBone(bones.get("allhead"), pose.head());
            runtime.applyBone(bones.get("rightarm"), pose.rightArm());
            runtime.applyBone(bones.get("leftarm"), pose.leftArm());
            runtime.applyBone(bones.get("rightleg"), pose.rightLeg());
            runtime.applyBone(bones.get("leftleg"), pose.leftLeg());
        }
        catch (ReflectiveOperationException | LinkageError exception)
        {
            disableAfterFailure(exception);
        }
    }

    /**
     * Returns null when reflection is off, the object is not the expected YSM type or its entity
     * is not a LivingEntity.
     */
    public static LivingEntity getLivingEntity(final Object ysmPlayer)
    {
        final Access runtime = getAccess();
        if (runtime == null) return null;
        try
        {
            return runtime.getLivingEntity(ysmPlayer);
        }
        catch (ReflectiveOperationException | LinkageError exception)
        {
            disableAfterFailure(exception);
            return null;
        }
    }

    /**
     * Tells whether applyVmdFallback would find a qualifying combo, without touching the model.
     * The entity may be null, which gives false.
     */
    public static boolean shouldUseVmdFallback(final Object ysmPlayer,
                                               final LivingEntity entity,
                                               final float partialTicks)
    {
        final Access runtime = getAccess();
        if (runtime == null) return false;
        try
        {
            return resolveFallbackMotion(runtime, ysmPlayer, entity, partialTicks) != null;
        }
        catch (ReflectiveOperationException | LinkageError exception)
        {
            disableAfterFailure(exception);
            return false;
        }
    }

    /**
     * Finds the combo now playing and how far into it, starting from the blade state's combo and
     * the time since its last action, then following timeout transitions. Returns null when the
     * stack has no blade state or the final combo does not use the dual motion location.
     */
    static RenderedMotion resolveRenderedMotion(final LivingEntity entity, final float partialTicks)
    {
        // The blade state comes from the capability on the stack returned by m_21205_. With no
        // capability there is no motion.
        final ISlashBladeState state = entity.m_21205_()
                .getCapability(ItemSlashBlade.BLADESTATE)
                .resolve()
                .orElse(null);
        if (state == null) return null;
        ComboState combo = ComboStateRegistry.REGISTRY.get()
                .getValue(state.getComboSeq());
        // An unknown id falls back to NONE, so the loop below ends at once.
        if (combo == null) combo = ComboStateRegistry.NONE.get();

        // Ticks since the last action are clamped at zero, so a last-action time ahead of the
        // world time cannot give negative time. The partial tick is then added and the sum
        // converted to milliseconds.
        double elapsedMilliseconds = TimeValueHelper.getMSecFromTicks(
                Math.max(0L, entity.m_9236_().m_46467_() - state.getLastActionTime())
                        + partialTicks);
        // Spends elapsed time across chained timeouts. For example, 700 ms into a combo with a 500
        // ms timeout leaves 200 ms in its timeout successor, which is then checked the same way.
        // The loop stops at NONE or at a combo whose timeout is not yet passed.
        while (combo != null
                && combo != ComboStateRegistry.NONE.get()
                && combo.getTimeoutMS() < elapsedMilliseconds)
        {
            elapsedMilliseconds -= combo.getTimeoutMS();
            combo = ComboStateRegistry.REGISTRY.get()
                    .getValue(combo.getNextOfTimeout(entity));
            if (combo == null) combo = ComboStateRegistry.NONE.get();
        }
        // Ending at NONE means no combo is active. The blade's root combo is then used with the
        // remaining time, or STANDBY when the root id is unknown.
        if (combo == ComboStateRegistry.NONE.get())
        {
            final ComboState root = ComboStateRegistry.REGISTRY.get()
                    .getValue(state.getComboRoot());
            combo = root != null ? root : ComboStateRegistry.STANDBY.get();
        }
        // Only combos animated from the dual motion file qualify.
        if (!ExtraResources.DualMotionLocation.equals(combo.getMotionLoc())) return null;
        return new RenderedMotion(combo, elapsedMilliseconds);
    }

    /**
     * Adds the fallback filters on top of resolveRenderedMotion: the entity must be dual wielding,
     * the combo key must start with DUAL_PREFIX, and getAnimation must return null for that key.
     * Any non-null animation means YSM plays the combo itself, so no fallback is used.
     */
    private static RenderedMotion resolveFallbackMotion(final Access runtime,
                                                        final Object ysmPlayer,
                                                        final LivingEntity entity,
                                                        final float partialTicks)
            throws ReflectiveOperationException
    {
        if (entity == null || !DualWieldSlashBladeActions.isDualWielding(entity)) return null;
        final RenderedMotion motion = resolveRenderedMotion(entity, partialTicks);
        if (motion == null) return null;
        final ResourceLocation comboKey = ComboStateRegistry.REGISTRY.get()
                .getKey(motion.combo());
        if (comboKey == null || !comboKey.toString().startsWith(DUAL_PREFIX)) return null;
        return runtime.getAnimation.invoke(ysmPlayer, comboKey.toString()) == null
                ? motion
                : null;
    }

    /**
     * Does the reflective lookup on the first call only. After a failure, or after
     * disableAfterFailure, it keeps returning null.
     */
    private static Access getAccess()
    {
        if (access == null && !initializationAttempted)
        {
            initializationAttempted = true;
            try
            {
                final ClassLoader loader = YsmDualCompatibility.class.getClassLoader();
                // Loads the classes through this class's loader without initializing them.
                final Class<?> animatableClass = Class.forName(YSM_ANIMATABLE, false, loader);
                final Class<?> modelClass = Class.forName(YSM_MODEL, false, loader);
                final Class<?> boneClass = Class.forName(YSM_BONE, false, loader);
                access = new Access(animatableClass, modelClass, boneClass);
            }
            catch (ReflectiveOperationException | LinkageError exception)
            {
                disableAfterFailure(exception);
            }
        }
        return access;
    }

    /**
     * Clears the cached access and marks initialization as tried, so getAccess never retries. Only
     * the first failure is logged.
     */
    private static void disableAfterFailure(final Throwable throwable)
    {
        access = null;
        initializationAttempted = true;
        if (failureLogged) return;
        failureLogged = true;
        LOGGER.warn("Disabled YSM dual compatibility because the YSM 2.6.5 runtime API did not match",
                unwrap(throwable));
    }

    /**
     * Logs the exception thrown inside the reflectively invoked method, not the
     * InvocationTargetException wrapper, when a cause is present.
     */
    private static Throwable unwrap(final Throwable throwable)
    {
        return throwable instanceof InvocationTargetException invocation && invocation.getCause() != null
                ? invocation.getCause()
                : throwable;
    }

    /**
     * The combo in play and the milliseconds elapsed within it after timeout transitions.
     */
    record RenderedMotion(ComboState combo, double elapsedMilliseconds) {}

    /**
     * Holds the resolved YSM classes and methods. The constructor throws if any method is missing,
     * so every built instance has all its Method fields set.
     */
    private static final class Access
    {
        private final Class<?> animatableClass;
        private final Method getEntity;
        private final Method getCurrentModel;
        private final Method getAnimation;
        private final Method getAllBones;
        private final Method getBoneName;
        private final Method getInitialRotation;
        private final Method setRotationX;
        private final Method setRotationY;
        private final Method setRotationZ;
        private final Method setPositionX;
        private final Method setPositionY;
        private final Method setPositionZ;
        private final Method setScaleX;
        private final Method setScaleY;
        private final Method setScaleZ;
        /**
         * Weak keys let a bone map be dropped once its model object is no longer referenced
         * elsewhere.
         */
        private final Map<Object, Map<String, Object>> boneCache = new WeakHashMap<>();

        private Access(final Class<?> animatableClass,
                       final Class<?> modelClass,
                       final Class<?> boneClass)
                throws NoSuchMethodException
        {
            this.animatableClass = animatableClass;
            getEntity = animatableClass.getMethod(GET_ENTITY);
            getCurrentModel = animatableClass.getMethod(GET_CURRENT_MODEL);
            getAnimation = animatableClass.getMethod(GET_ANIMATION, String.class);
            getAllBones = modelClass.getMethod(GET_ALL_BONES);
            getBoneName = boneClass.getMethod(GET_BONE_NAME);
            getInitialRotation = boneClass.getMethod(GET_INITIAL_ROTATION);
            setRotationX = boneClass.getMethod(SET_ROTATION_X, float.class);
            setRotationY = boneClass.getMethod(SET_ROTATION_Y, float.class);
            setRotationZ = boneClass.getMethod(SET_ROTATION_Z, float.class);
            setPositionX = boneClass.getMethod(SET_POSITION_X, float.class);
            setPositionY = boneClass.getMethod(SET_POSITION_Y, float.class);
            setPositionZ = boneClass.getMethod(SET_POSITION_Z, float.class);
            setScaleX = boneClass.getMethod(SET_SCALE_X, float.class);
            setScaleY = boneClass.getMethod(SET_SCALE_Y, float.class);
            setScaleZ = boneClass.getMethod(SET_SCALE_Z, float.class);
        }

        private LivingEntity getLivingEntity(final Object ysmPlayer) throws ReflectiveOperationException
        {
            // Checks the type first, because invoking getEntity on an object of another type would
            // throw.
            if (!animatableClass.isInstance(ysmPlayer)) return null;
            final Object entity = getEntity.invoke(ysmPlayer);
            return entity instanceof LivingEntity livingEntity ? livingEntity : null;
        }

        /**
         * Builds a map from lower-case name to bone out of the model's bones and caches it per
         * model. When the call does not return a Map, an empty map is returned without caching, so
         * the lookup runs again next frame.
         */
        private Map<String, Object> collectBones(final Object model) throws ReflectiveOperationException
        {
            final Map<String, Object> cached = boneCache.get(model);
            if (cached != null) return cached;
            final Object values = getAllBones.invoke(model);
            if (!(values instanceof Map<?, ?> boneMap)) return Map.of();
            final Map<String, Object> result = new HashMap<>();
            for (final Object bone : boneMap.values())
            {
                if (bone == null) continue;
                final Object name = getBoneName.invoke(bone);
                if (name instanceof String stringName)
                {
                    // Lower-casing lets names such as RightArm match STANDARD_RIG. If two bones
                    // share a name after lower-casing, the first one seen wins.
                    result.putIfAbsent(stringName.toLowerCase(Locale.ROOT), bone);
                }
            }
            boneCache.put(model, result);
            return result;
        }

        /**
         * Rotation becomes the bone's initial rotation plus the sampled offset, position is set to
         * the sampled values directly, and scale goes back to 1. A bone whose initial rotation is
         * not a Vector3f is left unchanged.
         */
        private void applyBone(final Object bone, final DualVmdPoseSampler.BonePose pose)
                throws ReflectiveOperationException
        {
            if (bone == null || pose == null) return;
            final Object initial = getInitialRotation.invoke(bone);
            if (!(initial instanceof Vector3f initialRotation)) return;
            setRotationX.invoke(bone, initialRotation.x + pose.rotationX());
            setRotationY.invoke(bone, initialRotation.y + pose.rotationY());
            setRotationZ.invoke(bone, initialRotation.z + pose.rotationZ());
            setPositionX.invoke(bone, pose.positionX());
            setPositionY.invoke(bone, pose.positionY());
            setPositionZ.invoke(bone, pose.positionZ());
            resetScale(bone);
        }

        /**
         * Puts the bone back to its initial rotation, zero position and unit scale. Null bones,
         * and bones whose initial rotation is not a Vector3f, are skipped.
         */
        private void resetBone(final Object bone) throws ReflectiveOperationException
        {
            if (bone == null) return;
            final Object initial = getInitialRotation.invoke(bone);
            if (!(initial instanceof Vector3f initialRotation)) return;
            setRotationX.invoke(bone, initialRotation.x);
            setRotationY.invoke(bone, initialRotation.y);
            setRotationZ.invoke(bone, initialRotation.z);
            setPositionX.invoke(bone, 0.0F);
            setPositionY.invoke(bone, 0.0F);
            setPositionZ.invoke(bone, 0.0F);
            resetScale(bone);
        }

        private void resetScale(final Object bone) throws ReflectiveOperationException
        {
            setScaleX.invoke(bone, 1.0F);
            setScaleY.invoke(bone, 1.0F);
            setScaleZ.invoke(bone, 1.0F);
        }
    }
}
