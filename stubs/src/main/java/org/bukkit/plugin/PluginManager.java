// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    /** The listener's @EventHandler methods are called for the events of their parameter type. */
    void registerEvents(Listener listener, Plugin plugin);

    /** Null when no plugin of that name is loaded. */
    Plugin getPlugin(String name);
}
