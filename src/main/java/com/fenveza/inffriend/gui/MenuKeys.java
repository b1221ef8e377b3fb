/*
 * Supplies the three persistent-data keys the menus use to tag items with a friend UUID, an action
 * name and a page number.
 */
package com.fenveza.inffriend.gui;

import com.fenveza.inffriend.InfFriendPlugin;

import org.bukkit.NamespacedKey;

public final class MenuKeys {
    private MenuKeys() {}

    public static NamespacedKey keyFriendUuid(InfFriendPlugin plugin) {
        // A key built fresh on each call still matches earlier ones, because keys compare by
        // namespace and name.
        return new NamespacedKey(plugin, "friend_uuid");
    }

    public static NamespacedKey keyAction(InfFriendPlugin plugin) {
        return new NamespacedKey(plugin, "menu_action");
    }

    public static NamespacedKey keyPage(InfFriendPlugin plugin) {
        return new NamespacedKey(plugin, "menu_page");
    }
}
