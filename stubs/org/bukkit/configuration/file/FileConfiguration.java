// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FileConfiguration {
    public final Map<String, Object> values;

    public FileConfiguration(Map<String, Object> values) { this.values = values; }

    public String getString(String path) { return Objects.toString(values.get(path), null); }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (values.get(path) instanceof List<?> items) for (Object item : items) list.add(String.valueOf(item));
        return list;
    }

    /**
     * Paths are flat keys here, whereas Bukkit splits dotted paths into sections.
     */
    public void set(String path, Object value) { values.put(path, value); }
}
