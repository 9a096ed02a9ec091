// Stand-in for the Paper API, which no registry here serves: only the members DevCore calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;

public interface ConfigurationSection {
    boolean contains(String path);

    Object get(String path);

    void set(String path, Object value);

    int getInt(String path, int def);

    Map<String, Object> getValues(boolean deep);

    ConfigurationSection getConfigurationSection(String path);

    ConfigurationSection createSection(String path);

    List<String> getComments(String path);

    void setComments(String path, List<String> comments);
}
