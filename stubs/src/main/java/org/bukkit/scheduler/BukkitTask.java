// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    boolean isCancelled();
}
