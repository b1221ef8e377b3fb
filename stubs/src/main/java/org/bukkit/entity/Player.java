// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
    String getName();
    double getHealth();
    AttributeInstance getAttribute(Attribute attribute);
    void updateInventory();
    Spigot spigot();

    /** Chat components: the server shows their text and what clicking them does. */
    abstract class Spigot {
        public abstract void sendMessage(BaseComponent... components);
    }
}
