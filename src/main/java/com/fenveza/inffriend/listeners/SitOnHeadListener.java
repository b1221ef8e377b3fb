/*
 * Lets a player ride another player by right-clicking them. This only happens when the sit feature
 * is enabled in config and FriendService says the two are friends; otherwise the interaction is
 * ignored.
 */
package com.fenveza.inffriend.listeners;

import com.fenveza.inffriend.InfFriendPlugin;
import com.fenveza.inffriend.friend.FriendService;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public class SitOnHeadListener implements Listener {

    private final InfFriendPlugin plugin;
    private final FriendService friends;

    public SitOnHeadListener(InfFriendPlugin plugin, FriendService friends) {
        this.plugin = plugin;
        this.friends = friends;
    }

    @EventHandler
    public void onClick(PlayerInteractEntityEvent e) {
        if (!(e.getRightClicked() instanceof Player target)) return;
        if (!plugin.cfg().sitOnHeadEnabled()) return;

        Player p = e.getPlayer();
        if (!friends.areFriends(p.getUniqueId(), target.getUniqueId())) return;

        // addPassenger mounts the clicker on the clicked player right away.
        target.addPassenger(p);
    }
}
