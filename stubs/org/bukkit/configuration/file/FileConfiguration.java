// Stand-in for Bukkit's FileConfiguration (stubs/): top-level keys only, saved as YAML through
// SnakeYAML. A missing key reads as its default, else as 0, false, null or an empty list.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private boolean copyDefaults;

    public Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /**
     * Storing null keeps the key here, so get returns null rather than the default, and save
     * writes the key with a null value; Bukkit removes the key instead.
     */
    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return number(path).intValue();
    }

    public long getLong(String path) {
        return number(path).longValue();
    }

    public double getDouble(String path) {
        return number(path).doubleValue();
    }

    private Number number(String path) {
        Object value = get(path);
        return value instanceof Number ? (Number) value : 0;
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }

    /**
     * Every list element becomes text here, including null (as "null") and nested lists or maps;
     * Bukkit keeps only strings and primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        Object value = get(path);
        if (value instanceof List) {
            for (Object o : (List<?>) value) {
                list.add(String.valueOf(o));
            }
        }
        return list;
    }

    public Options options() {
        return new Options();
    }

    public class Options {

        /**
         * With copyDefaults on, save also writes the defaults that have no value of their own.
         */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    public void save(File file) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>(values);
        if (copyDefaults) {
            defaults.forEach(out::putIfAbsent);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new Yaml(options).dump(out).getBytes(StandardCharsets.UTF_8));
    }
}
