// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Nested map of values reached by dot-separated paths, with comment lists kept by the section that
 * owns each key. Unlike Bukkit, the separator is always a dot. When set receives a Map or a
 * section, it creates a new child section holding copies of the entries, where Bukkit stores the
 * value as given. setComments also records comments for a key that is not set yet whenever its
 * section exists, while Bukkit ignores them.
 */
public class MemorySection implements ConfigurationSection {
    private final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, List<String>> comments = new HashMap<>();
    private final MemorySection parent;
    private final String name;

    protected MemorySection() {
        this(null, "");
    }

    private MemorySection(MemorySection parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    /** The section that holds the last part of a dotted path; null when a part on the way is no section. */
    private MemorySection holder(String path, boolean create) {
        MemorySection section = this;
        int start = 0;
        for (int dot = path.indexOf('.'); dot >= 0; dot = path.indexOf('.', start)) {
            String part = path.substring(start, dot);
            Object child = section.values.get(part);
            if (!(child instanceof MemorySection)) {
                if (!create) return null;
                child = new MemorySection(section, part);
                section.values.put(part, child);
            }
            section = (MemorySection) child;
            start = dot + 1;
        }
        return section;
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('.') + 1);
    }

    @Override
    public boolean contains(String path) {
        MemorySection section = holder(path, false);
        return section != null && section.values.containsKey(last(path));
    }

    @Override
    public Object get(String path) {
        if (path.isEmpty()) return this;
        MemorySection section = holder(path, false);
        return section == null ? null : section.values.get(last(path));
    }

    /** Null removes the key; a map or a section is stored as a new section holding a copy of its entries. */
    @Override
    public void set(String path, Object value) {
        MemorySection section = holder(path, value != null);
        if (section == null) return;
        String key = last(path);
        if (value == null) {
            section.values.remove(key);
            section.comments.remove(key);
        } else if (value instanceof ConfigurationSection other) {
            section.createSection(key, other.getValues(false));
        } else if (value instanceof Map<?, ?> map) {
            section.createSection(key, map);
        } else {
            section.values.put(key, value);
        }
    }

    @Override
    public int getInt(String path, int def) {
        return get(path) instanceof Number number ? number.intValue() : def;
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> result = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            result.put(key, value);
            if (deep && value instanceof MemorySection child) {
                child.getValues(true).forEach((path, inner) -> result.put(key + "." + path, inner));
            }
        });
        return result;
    }

    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    @Override
    public ConfigurationSection createSection(String path) {
        MemorySection section = holder(path, true);
        MemorySection child = new MemorySection(section, last(path));
        section.values.put(child.name, child);
        return child;
    }

    private void createSection(String path, Map<?, ?> entries) {
        ConfigurationSection child = createSection(path);
        entries.forEach((key, value) -> child.set(String.valueOf(key), value));
    }

    /** The empty path names this section itself: its key's comments, or the header of the root. */
    @Override
    public List<String> getComments(String path) {
        if (path.isEmpty() && parent != null) return parent.getComments(name);
        MemorySection section = holder(path, false);
        return section == null ? List.of() : section.comments.getOrDefault(last(path), List.of());
    }

    @Override
    public void setComments(String path, List<String> comments) {
        if (path.isEmpty() && parent != null) {
            parent.setComments(name, comments);
            return;
        }
        MemorySection section = holder(path, false);
        if (section != null) section.comments.put(last(path), comments == null ? List.of() : new ArrayList<>(comments));
    }
}
