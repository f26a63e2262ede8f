// Stand-in for Forge's ForgeConfigSpec (stubs/, not Forge's code): values defined by path, with
// defaults, comments and ranges, loaded from a TOML file by the host.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /**
     * Host: a missing file is written with the defaults and their comments; an existing file is
     * read, and a value that is missing, of the wrong type or out of range takes its default.
     */
    public void load(Path file) throws IOException {
        CommentedConfig config;
        if (Files.exists(file)) {
            config = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.THROW_ERROR);
        } else {
            config = TomlFormat.newConfig(LinkedHashMap::new);
            for (ConfigValue<?> value : values) {
                config.set(value.path, value.defaultValue);
                config.setComment(value.path, value.comment);
            }
            Files.createDirectories(file.toAbsolutePath().getParent());
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        }
        // Missing, mistyped or out-of-range entries fall back to their defaults in memory only,
        // and an existing file is never rewritten, whereas Forge corrects such entries and saves
        // the file.
        for (ConfigValue<?> value : values) {
            value.accept(config.get(value.path));
        }
    }

    public static class Builder {

        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue, comment,
                    raw -> defaultValue.getClass().isInstance(raw) ? (T) raw : null));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, comment));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, comment, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, comment, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private List<String> path(String name) {
            List<String> fullPath = new ArrayList<>(path);
            fullPath.add(name);
            return fullPath;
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
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.reader = reader;
        }

        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return value;
        }

        private void accept(Object raw) {
            T read = reader.apply(raw);
            value = read != null ? read : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean value ? value : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment, raw -> raw instanceof Integer value && value >= min && value <= max ? value : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment,
                    raw -> raw instanceof Number value && value.doubleValue() >= min && value.doubleValue() <= max ? value.doubleValue() : null);
        }
    }
}
