package com.fenveza.inffriend.listeners;

import com.fenveza.inffriend.InfFriendPlugin;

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
        // Acts only when sneak is pressed, not when it is released.
        if (!e.isSneaking()) return;
        if (!plugin.cfg().sitOnHeadEnabled()) return;

        Player host = e.getPlayer();

        java.util.List<org.bukkit.entity.Entity> ps = host.getPassengers();
        if (ps == null || ps.isEmpty()) return;

        // Ejects every passenger of the sneaking player, not only the one who sat.
        host.eject();
    }
}
