/*
 * Lets a player who is carrying passengers shake them off: when the sit feature is enabled and the
 * player starts sneaking, every passenger is ejected.
 */
package com.fenveza.inffriend.listeners;

import com.fenveza.inffriend.InfFriendPlugin;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class SitShiftEjectListener implements Listener {

    private final InfFriendPlugin plugin;

    public SitShiftEjectListener(InfFriendPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent e) {
        // Only pressing sneak counts; releasing it fires this event too, with isSneaking false,
        // and is ignored.
        if (!e.isSneaking()) return;
        // With the feature disabled, sneaking leaves any riders in place.
        if (!plugin.cfg().sitOnHeadEnabled()) return;

        Player host = e.getPlayer();

        List<Entity> passengers = host.getPassengers();
        if (passengers == null || passengers.isEmpty()) return;

        host.eject();
    }
}
