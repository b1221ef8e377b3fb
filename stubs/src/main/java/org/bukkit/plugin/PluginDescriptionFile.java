// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.plugin;

import java.io.Reader;
import java.util.Set;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/** plugin.yml: name, main class, version and the declared commands. */
public final class PluginDescriptionFile {
    private final YamlConfiguration yml;

    public PluginDescriptionFile(Reader reader) {
        this.yml = YamlConfiguration.loadConfiguration(reader);
    }

    public String getName() { return yml.getString("name"); }
    public String getMain() { return yml.getString("main"); }
    public String getVersion() { return yml.getString("version"); }

    public Set<String> getCommands() {
        ConfigurationSection c = yml.getConfigurationSection("commands");
        return c == null ? Set.of() : c.getKeys(false);
    }
}
