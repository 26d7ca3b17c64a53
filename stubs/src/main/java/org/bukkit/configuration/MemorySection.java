// Stand-in for Bukkit's org.bukkit.configuration.MemorySection: a section held in a map that keeps
// the file's key order, with dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds a section as an ordered map that reads and writes dotted paths, with nested maps turned
 * into child sections; typed getters return the default whenever the stored value has another
 * type.
 */
public class MemorySection implements ConfigurationSection {

    protected final Map<String, Object> map = new LinkedHashMap<>();

    @Override
    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored, so only direct children come back, unlike Bukkit, where true
        // also lists nested keys as dotted paths.
        return new LinkedHashSet<>(map.keySet());
    }

    @Override
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof ConfigurationSection child
                ? child.get(path.substring(dot + 1)) : null;
    }

    @Override
    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path);
            else map.put(path, value instanceof Map<?, ?> m ? toSection(m) : value);
            return;
        }
        String head = path.substring(0, dot);
        ConfigurationSection child = getConfigurationSection(head);
        if (child == null) {
            if (value == null) return;
            child = new MemorySection();
            map.put(head, child);
        }
        child.set(path.substring(dot + 1), value);
    }

    /** Nested maps become sections; keys are read back as strings, whatever YAML type they had. */
    protected static MemorySection toSection(Map<?, ?> values) {
        MemorySection section = new MemorySection();
        values.forEach((k, v) -> section.set(String.valueOf(k), v));
        return section;
    }

    /** The section as nested plain maps, for writing back; lists are copied so none is written as an alias. */
    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, v instanceof MemorySection s ? s.toMap() : v instanceof List<?> l ? new ArrayList<>(l) : v));
        return out;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection s ? s : null;
    }

    @Override
    public String getString(String path, String def) {
        // A number or boolean at the path gives the default here, unlike Bukkit, which returns its
        // text form.
        return get(path) instanceof String s ? s : def;
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    @Override
    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    @Override
    public double getDouble(String path, double def) {
        return get(path) instanceof Number n ? n.doubleValue() : def;
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    @Override
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> list) {
            for (Object o : list) {
                if (o != null && !(o instanceof Map) && !(o instanceof List)) out.add(String.valueOf(o));
            }
        }
        return out;
    }
}
