// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.inventory;

/** What a player sees while an inventory is open. */
public interface InventoryView {
    Inventory getTopInventory();
    String getTitle();
}
