/*
 * Records when each player leaves: on quit, the current time in milliseconds becomes that player's
 * last-seen value and the friend repository is saved at once.
 */
package com.fenveza.inffriend.listeners;

import com.fenveza.inffriend.friend.FriendService;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class LastSeenListener implements Listener {

    private final FriendService friends;

    public LastSeenListener(FriendService friends) {
        this.friends = friends;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        friends.setLastSeen(e.getPlayer().getUniqueId(), System.currentTimeMillis());
        friends.repo().save();
    }
}
