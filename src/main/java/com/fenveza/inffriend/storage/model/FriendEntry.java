/*
 * Mutable per-player record holding the owner UUID, a set of friend UUIDs and a last-seen time in
 * milliseconds that starts at 0.
 */
package com.fenveza.inffriend.storage.model;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class FriendEntry
{
    private final UUID owner;
    private final Set<UUID> friends = new HashSet<UUID>();
    private long lastSeenMillis;

    public FriendEntry(UUID owner)
    {
        this.owner = owner;
    }

    public UUID owner()
    {
        return owner;
    }

    /**
     * Returns the live set, so the repository edits friends by changing it directly.
     */
    public Set<UUID> friends()
    {
        return friends;
    }

    public long lastSeenMillis()
    {
        return lastSeenMillis;
    }

    public void setLastSeenMillis(long lastSeenMillis)
    {
        this.lastSeenMillis = lastSeenMillis;
    }
}
