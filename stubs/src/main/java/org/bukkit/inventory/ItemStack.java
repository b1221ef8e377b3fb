// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInMeta;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this.type = type;
        this.meta = type == Material.AIR ? null : new StandInMeta();
    }

    public Material getType() { return type; }

    /** A copy: changes reach the item only through setItemMeta. Null for AIR. */
    public ItemMeta getItemMeta() { return meta == null ? null : meta.clone(); }

    public boolean setItemMeta(ItemMeta meta) {
        if (type == Material.AIR) return false;
        this.meta = meta == null ? new StandInMeta() : meta.clone();
        return true;
    }
}
