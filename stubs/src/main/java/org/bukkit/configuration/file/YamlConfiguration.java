// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration, backed by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads a YAML file with SnakeYAML into nested sections and writes them back as block-style YAML;
 * an empty configuration saves as an empty string.
 */
public class YamlConfiguration extends FileConfiguration {

    /** Loads the file; a missing or unreadable file gives an empty configuration, as in Bukkit. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (!file.exists()) return config;
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            if (new Yaml().load(reader) instanceof Map<?, ?> values) {
                values.forEach((k, v) -> config.set(String.valueOf(k), v));
            }
        } catch (IOException | RuntimeException e) {
            Logger.getLogger("Bukkit").log(Level.SEVERE, "Cannot load " + file, e);
        }
        return config;
    }

    @Override
    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return map.isEmpty() ? "" : new Yaml(options).dump(toMap());
    }
}
