// Stand-in for the ItemsAdder plug-in's API: only what InfFriend's ItemFactory calls. Its items
// are defined in plugins/ItemsAdder/items.yml on the stand-in server.
package dev.lone.itemsadder.api;

import org.bukkit.inventory.ItemStack;

import standin.StandInItems;

public class CustomStack {
    private final ItemStack item;

    private CustomStack(ItemStack item) {
        this.item = item;
    }

    /** Null for an id that is not defined, as in the real plug-in. */
    public static CustomStack getInstance(String namespacedId) {
        ItemStack item = StandInItems.read("ItemsAdder", namespacedId);
        return item == null ? null : new CustomStack(item);
    }

    public ItemStack getItemStack() {
        return item;
    }
}
