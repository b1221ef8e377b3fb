// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();
    File getDataFolder();
}
