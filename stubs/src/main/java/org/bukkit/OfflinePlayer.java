// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    /** Null for a name that never joined this server. */
    String getName();
    UUID getUniqueId();
    boolean isOnline();
    /** Null while offline. */
    Player getPlayer();
}
