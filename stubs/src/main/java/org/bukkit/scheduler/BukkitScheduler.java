// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task once, on a thread other than the server's. */
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
