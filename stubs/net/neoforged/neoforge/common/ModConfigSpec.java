// Stand-in for NeoForge's ModConfigSpec: each key's path, default, comment and check, and the loading of
// one TOML file against them.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public class ModConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * A missing file is written with every default and comment. A value of the wrong type goes back
     * to its default, a number outside its range is clamped, and a list element that fails its check
     * is dropped; the file is then saved with the corrections.
     */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.getParent());
        boolean changed = false;
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object corrected = value.correct(raw);
                if (!corrected.equals(raw)) {
                    if (raw != null) {
                        LOGGER.warn("Corrected {} in {}: {} -> {}", String.join(".", value.path), file.getFileName(), raw, corrected);
                    }
                    config.set(value.path, corrected);
                    changed = true;
                }
                config.setComment(value.path, value.comment);
            }
            if (changed) {
                config.save();
            }
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return new BooleanValue(this, key, defaultValue);
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return new IntValue(this, key, defaultValue, min, max);
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return new DoubleValue(this, key, defaultValue, min, max);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, List<? extends T> defaultValue, Predicate<Object> elementCheck) {
            return new ConfigValue<>(this, key, defaultValue,
                    raw -> raw instanceof List<?> list ? (List<? extends T>) list.stream().filter(elementCheck).toList() : null);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final String comment;
        private final T defaultValue;
        /** Turns a loaded value into the one to keep, or null when its type is wrong. */
        private final Function<Object, T> check;
        private T value;

        ConfigValue(Builder builder, String key, T defaultValue, Function<Object, T> check) {
            path = new ArrayList<>(builder.path);
            path.add(key);
            comment = builder.comment;
            builder.comment = "";
            builder.values.add(this);
            this.defaultValue = defaultValue;
            this.check = check;
            value = defaultValue;
        }

        /**
         * Before any load this returns the default, unlike NeoForge, whose get throws while the
         * config is not loaded.
         */
        public T get() {
            return value;
        }

        private T correct(Object raw) {
            T checked = raw == null ? null : check.apply(raw);
            value = checked == null ? defaultValue : checked;
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String key, boolean defaultValue) {
            super(builder, key, defaultValue, raw -> raw instanceof Boolean bool ? bool : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String key, int defaultValue, int min, int max) {
            super(builder, key, defaultValue, raw -> raw instanceof Number number ? (int) Math.max(min, Math.min(max, number.longValue())) : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String key, double defaultValue, double min, double max) {
            super(builder, key, defaultValue, raw -> raw instanceof Number number ? Math.max(min, Math.min(max, number.doubleValue())) : null);
        }
    }
}
