// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    /** The name looked up, even one that never joined; null for a UUID this server never saw. */
    String getName();
    UUID getUniqueId();
    boolean isOnline();
    /** False until the player's first session on this server has ended. */
    boolean hasPlayedBefore();
    /** Null while offline. */
    Player getPlayer();
}
