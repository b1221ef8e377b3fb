// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final HumanEntity who;
    private final InventoryView view;
    private final int slot;
    private final ClickType click;
    private final InventoryAction action;
    private ItemStack cursor;

    public InventoryClickEvent(HumanEntity who, InventoryView view, int slot, ClickType click, InventoryAction action, ItemStack cursor) {
        this.who = who;
        this.view = view;
        this.slot = slot;
        this.click = click;
        this.action = action;
        this.cursor = cursor;
    }

    public HumanEntity getWhoClicked() { return who; }
    public InventoryView getView() { return view; }
    public ClickType getClick() { return click; }
    public InventoryAction getAction() { return action; }
    public ItemStack getCursor() { return cursor; }
    public void setCursor(ItemStack stack) { this.cursor = stack; }
    /**
     * Only the top inventory is read, unlike Bukkit, where the clicked slot may lie in the
     * player's own inventory below or outside the window.
     */
    public ItemStack getCurrentItem() { return view.getTopInventory().getItem(slot); }
    public boolean isShiftClick() { return click.isShiftClick(); }
    public boolean isRightClick() { return click.isRightClick(); }
    public boolean isLeftClick() { return click.isLeftClick(); }
}
