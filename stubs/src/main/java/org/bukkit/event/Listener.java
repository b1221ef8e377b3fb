// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.event;

public interface Listener {
}
