// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

/** Paths are dotted: "a.b.c" is key c of section b of section a. */
public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    Object get(String path);
    void set(String path, Object value);
    String getString(String path);
    String getString(String path, String def);
    int getInt(String path, int def);
    long getLong(String path, long def);
    boolean getBoolean(String path, boolean def);
    List<String> getStringList(String path);
    ConfigurationSection getConfigurationSection(String path);
}
