// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends Event {
    private final HumanEntity who;
    private final InventoryView view;

    public InventoryDragEvent(HumanEntity who, InventoryView view) {
        this.who = who;
        this.view = view;
    }

    public HumanEntity getWhoClicked() { return who; }
    public InventoryView getView() { return view; }
}
