// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String permission);
    String getName();
}
