/*
 * Links to the optional LegendRelicLib mod through reflection only, so this class works whether or
 * not that mod is present. isLoaded and getCanDoubleAttackTags each compute once and cache in
 * static fields. hasCanDoubleAttackTag tests a stack against the library's CAN_DOUBLE_ATTACK tag,
 * or a tag key built here with the same namespace and path if reflection fails. applyStartupCompat
 * logs detection and, when configured, sets the library's CanDoubleAttack config value to false
 * through its get/set methods. Every reflective failure is caught and ends in a fallback, a log
 * line or a false result.
 */
package com.calneto.doubleedgedreforged;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

import org.slf4j.Logger;

public final class LegendRelicLibCompat {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String EVENT_CLASS = "com.dinzeer.legendreliclib.event.SlashBladeCompat";
    private static final String CONFIG_CLASS = "com.dinzeer.legendreliclib.configs.Config";
    private static final String TAG_CLASS = "com.dinzeer.legendreliclib.lib.tags.SlashBladeCompatTag";
    private static final String CAN_DOUBLE_ATTACK_FIELD = "CAN_DOUBLE_ATTACK";
    private static final String CAN_DOUBLE_ATTACK_CONFIG_FIELD = "CanDoubleAttack";
    private static final TagKey<Item> FALLBACK_CAN_DOUBLE_ATTACK_TAG =
            TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("legendreliclib", "can_double_attack"));

    /**
     * Null means not yet checked; once set, the cached answer is never recomputed.
     */
    private static Boolean loadedCache;
    /**
     * Null until the first lookup, then an unmodifiable list holding exactly one tag.
     */
    private static List<TagKey<Item>> canDoubleAttackTags;

    private LegendRelicLibCompat() {
    }

    public static boolean shouldGateDualWieldingByTag() {
        // The config check comes first, so with the option off the mod detection is never run.
        return Config.useLegendRelicLibDoubleAttackTag.get() && isLoaded();
    }

    public static boolean hasCanDoubleAttackTag(ItemStack stack) {
        // Returns on the first matching tag; false when no tag matches.
        for (TagKey<Item> tag : getCanDoubleAttackTags()) {
            if (stack.m_204117_(tag)) {
                return true;
            }
        }
        return false;
    }

    public static void applyStartupCompat() {
        if (!isLoaded()) {
            return;
        }

        LOGGER.info("LegendRelicLib SlashBlade compat detected. Double Edged Reforged tag gate: {}",
                Config.useLegendRelicLibDoubleAttackTag.get());
        if (Config.disableLegendRelicLibBuiltInDoubleAttack.get()) {
            disableBuiltInDoubleAttack();
        }
    }

    private static boolean isLoaded() {
        if (loadedCache != null) {
            return loadedCache;
        }
        boolean loaded = false;
        try {
            // The mod list or the presence of the library's event class counts as loaded. If
            // ModList.get() throws, the class check alone decides.
            loaded = ModList.get().isLoaded("legendreliclib") || classExists(EVENT_CLASS);
        } catch (Throwable ignored) {
            loaded = classExists(EVENT_CLASS);
        }
        loadedCache = loaded;
        return loaded;
    }

    private static List<TagKey<Item>> getCanDoubleAttackTags() {
        if (canDoubleAttackTags != null) {
            return canDoubleAttackTags;
        }

        List<TagKey<Item>> tags = new ArrayList<>();
        TagKey<Item> reflected = reflectCanDoubleAttackTag();
        if (reflected != null) {
            tags.add(reflected);
            LOGGER.info("Using LegendRelicLib CAN_DOUBLE_ATTACK tag: {}", reflected.f_203868_());
        } else {
            tags.add(FALLBACK_CAN_DOUBLE_ATTACK_TAG);
            LOGGER.info("Using fallback LegendRelicLib CAN_DOUBLE_ATTACK tag: {}", FALLBACK_CAN_DOUBLE_ATTACK_TAG.f_203868_());
        }

        canDoubleAttackTags = List.copyOf(tags);
        return canDoubleAttackTags;
    }

    @SuppressWarnings("unchecked")
    private static TagKey<Item> reflectCanDoubleAttackTag() {
        try {
            // Initialization is requested here so the static field holds its value when read.
            Class<?> tagClass = Class.forName(TAG_CLASS, true, LegendRelicLibCompat.class.getClassLoader());
            Field field = tagClass.getDeclaredField(CAN_DOUBLE_ATTACK_FIELD);
            field.setAccessible(true);
            Object value = field.get(null);
            // A missing or non-TagKey value returns null, which makes the caller use the fallback
            // tag. The cast does not check the registry type.
            if (!(value instanceof TagKey<?> tag)) {
                return null;
            }
            return (TagKey<Item>) tag;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static void disableBuiltInDoubleAttack() {
        try {
            Class<?> configClass = Class.forName(CONFIG_CLASS, true, LegendRelicLibCompat.class.getClassLoader());
            Field field = configClass.getDeclaredField(CAN_DOUBLE_ATTACK_CONFIG_FIELD);
            field.setAccessible(true);
            Object configValue = field.get(null);
            // The prior value is read only for the log line, and is null when no no-argument get
            // exists.
            Object before = invokeGetter(configValue);
            if (setBooleanConfigValue(configValue, false)) {
                LOGGER.info("Disabled LegendRelicLib built-in SlashBlade double attack. Previous value: {}", before);
            } else {
                LOGGER.warn("Could not disable LegendRelicLib built-in SlashBlade double attack: unsupported config value {}",
                        configValue == null ? "null" : configValue.getClass().getName());
            }
        } catch (Throwable t) {
            LOGGER.warn("Could not disable LegendRelicLib built-in SlashBlade double attack", t);
        }
    }

    private static Object invokeGetter(Object target) {
        if (target == null) {
            return null;
        }
        try {
            Method get = target.getClass().getMethod("get");
            return get.invoke(target);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Tries set(Object) with a boxed Boolean first. Only a missing method moves on to
     * set(boolean); any other failure returns false without a second try.
     */
    private static boolean setBooleanConfigValue(Object target, boolean value) {
        if (target == null) {
            return false;
        }
        try {
            Method set = target.getClass().getMethod("set", Object.class);
            set.invoke(target, value);
            return true;
        } catch (NoSuchMethodException ignored) {
        } catch (Throwable t) {
            LOGGER.warn("LegendRelicLib config set(Object) failed", t);
            return false;
        }

        try {
            Method set = target.getClass().getMethod("set", boolean.class);
            set.invoke(target, value);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean classExists(String className) {
        try {
            // Initialization is off, so this only checks that the class can be found and runs none
            // of its static code.
            Class.forName(className, false, LegendRelicLibCompat.class.getClassLoader());
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
