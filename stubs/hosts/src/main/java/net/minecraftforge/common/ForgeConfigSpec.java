/*
 * Stand-in for Forge's ForgeConfigSpec: values defined under sections, loaded from a TOML file
 * (night-config); a missing or invalid value is written back as its default.
 */
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public List<ConfigValue<?>> values() {
        return values;
    }

    /** Reads the file, writing it back when it was missing or a value had to be corrected. */
    public void load(Path path) throws IOException {
        Files.createDirectories(path.getParent());
        boolean dirty = !Files.exists(path);
        file = CommentedFileConfig.builder(path).preserveInsertionOrder().build();
        if (!dirty) {
            file.load();
        }
        for (ConfigValue<?> value : values) {
            dirty |= value.load(file);
        }
        if (dirty) {
            file.save();
        }
    }

    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, comment, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Predicate<Object> valid;
        private final Function<Object, T> convert;
        private CommentedFileConfig file;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> valid, Function<Object, T> convert) {
            this.path = List.copyOf(path);
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.valid = valid;
            this.convert = convert;
            this.value = defaultValue;
        }

        /** True when the file's value was missing or invalid and the default was put in its place. */
        boolean load(CommentedFileConfig config) {
            file = config;
            Object raw = config.get(path);
            boolean corrected = raw == null || !valid.test(raw);
            if (corrected) {
                config.set(path, defaultValue);
            }
            if (comment != null) {
                config.setComment(path, comment);
            }
            // An out-of-range number falls back to the default here, where Forge clamps it to the
            // nearer bound.
            value = corrected ? defaultValue : convert.apply(raw);
            return corrected;
        }

        public List<String> getPath() {
            return path;
        }

        /**
         * Gives the default before loading, where Forge throws on a read before its config is
         * loaded.
         */
        public T get() {
            return value;
        }

        /** Sets the value in force, and in the file once it is loaded. */
        public void set(T newValue) {
            // Saves the file at once, where Forge's set only changes the loaded config and leaves
            // writing to a separate save call.
            value = newValue;
            if (file != null) {
                file.set(path, newValue);
                file.save();
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, Boolean.class::isInstance, Boolean.class::cast);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment,
                    raw -> raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max,
                    raw -> ((Number) raw).doubleValue());
        }
    }
}
