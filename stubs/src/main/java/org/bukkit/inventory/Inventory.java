// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.inventory;

public interface Inventory {
    int getSize();
    ItemStack getItem(int slot);
    void setItem(int slot, ItemStack item);
}
