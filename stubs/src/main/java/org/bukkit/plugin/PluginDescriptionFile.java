// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile (not served by any reachable registry): only the members called.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A plug-in's plugin.yml: name, version, main class and commands. */
public final class PluginDescriptionFile {

    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        this.name = pluginName;
        this.version = pluginVersion;
        this.main = mainClass;
    }

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yml = new Yaml().load(stream);
        // A missing name, version or main becomes the text "null" here, where Bukkit rejects such
        // a plugin.yml with an InvalidDescriptionException.
        this.name = String.valueOf(yml.get("name"));
        this.version = String.valueOf(yml.get("version"));
        this.main = String.valueOf(yml.get("main"));
        if (yml.get("commands") instanceof Map<?, ?> map) {
            map.forEach((k, v) -> commands.put(String.valueOf(k),
                    v instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of()));
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
