// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;

public interface HumanEntity extends Entity, InventoryHolder {
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
}
