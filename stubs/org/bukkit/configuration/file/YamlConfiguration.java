// Stand-in for Bukkit's YamlConfiguration (stubs/): reads a YAML file through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    /**
     * A missing file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Map<String, Object> map = new Yaml().load(reader);
                if (map != null) {
                    // Nested maps stay plain Java maps here; Bukkit turns them into configuration
                    // sections.
                    config.values.putAll(map);
                }
            } catch (IOException e) {
                System.out.println("Could not read " + file + ": " + e);
            }
        }
        return config;
    }
}
