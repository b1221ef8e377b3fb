// Stand-in for the Oraxen plug-in's API: only what InfFriend's ItemFactory calls.
package io.th0rgal.oraxen.items;

import org.bukkit.inventory.ItemStack;

public class ItemBuilder {
    private final ItemStack item;

    public ItemBuilder(ItemStack item) {
        this.item = item;
    }

    /** A new item each call. */
    public ItemStack build() {
        ItemStack copy = new ItemStack(item.getType());
        copy.setItemMeta(item.getItemMeta());
        return copy;
    }
}
