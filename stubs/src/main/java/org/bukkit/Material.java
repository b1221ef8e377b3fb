// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit;

/** The materials the plugin and its config.yml name. */
public enum Material {
    AIR, ARROW, BARRIER, BLACK_STAINED_GLASS_PANE, BOOK, ENDER_PEARL, GRAY_STAINED_GLASS_PANE, PAPER,
    PLAYER_HEAD, SUNFLOWER, WRITABLE_BOOK
}
