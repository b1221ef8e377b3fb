/*
 * Thin layer over FriendRepository that keeps friendship symmetric by writing both directions.
 * Membership, friend-list and last-seen queries pass straight through to the repository.
 */
package com.fenveza.inffriend.friend;

import com.fenveza.inffriend.storage.FriendRepository;

import java.util.Set;
import java.util.UUID;

public class FriendService {

    private final FriendRepository repo;

    public FriendService(FriendRepository repo) {
        this.repo = repo;
    }

    public FriendRepository repo() {
        return repo;
    }

    public boolean areFriends(UUID a, UUID b) {
        return repo.areFriends(a, b);
    }

    public Set<UUID> friendsOf(UUID owner) {
        return repo.getFriends(owner);
    }

    public void addFriendBoth(UUID a, UUID b) {
        // Each direction is a separate repository call, so b joins a's list and a joins b's;
        // removeFriendBoth mirrors this.
        repo.addFriend(a, b);
        repo.addFriend(b, a);
    }

    public void removeFriendBoth(UUID a, UUID b) {
        repo.removeFriend(a, b);
        repo.removeFriend(b, a);
    }

    public long lastSeen(UUID player) {
        return repo.getLastSeen(player);
    }

    public void setLastSeen(UUID player, long millis) {
        repo.setLastSeen(player, millis);
    }
}
