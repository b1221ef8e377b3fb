// Stand-in for the Oraxen plug-in's API: only what InfFriend's ItemFactory calls. Its items are
// defined in plugins/Oraxen/items.yml on the stand-in server.
package io.th0rgal.oraxen.api;

import io.th0rgal.oraxen.items.ItemBuilder;

import org.bukkit.inventory.ItemStack;

import standin.StandInItems;

public final class OraxenItems {

    private OraxenItems() {}

    /** Null for an id that is not defined, as in the real plug-in. */
    public static ItemBuilder getItemById(String id) {
        ItemStack item = StandInItems.read("Oraxen", id);
        return item == null ? null : new ItemBuilder(item);
    }
}
