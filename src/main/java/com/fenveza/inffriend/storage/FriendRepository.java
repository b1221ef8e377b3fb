/*
 * Declares per-player friend storage keyed by UUID: entry lookup and creation, friend edits, a
 * mutual-friendship check, last-seen timestamps, and whole-store load and save.
 */
package com.fenveza.inffriend.storage;

import com.fenveza.inffriend.storage.model.FriendEntry;

import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public interface FriendRepository
{
    Optional<FriendEntry> get(UUID owner);

    FriendEntry getOrCreate(UUID owner);

    Set<UUID> getFriends(UUID owner);

    void addFriend(UUID owner, UUID friend);

    void removeFriend(UUID owner, UUID friend);

    boolean areFriends(UUID a, UUID b);

    long getLastSeen(UUID player);

    void setLastSeen(UUID player, long millis);

    void load();

    void save();
}
