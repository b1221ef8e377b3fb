// Part of the stand-in server for the Bukkit API: an inventory made with a title, and its view.
package standin;

import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInInventory implements Inventory, InventoryView {
    private final ItemStack[] items;
    private final String title;

    public StandInInventory(int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Inventory size " + size);
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    /**
     * The inventory is its own view, so unlike Bukkit no player inventory sits below it, and every
     * clicked slot indexes this array.
     */
    public Inventory getTopInventory() { return this; }
    public String getTitle() { return title; }

    /** The title, then a line for each filled slot: number, material, name, model data and lore. */
    public String describe() {
        StringBuilder b = new StringBuilder("\"" + ChatColor.stripColor(title) + "\" (" + items.length + " slots)");
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) continue;
            b.append("\n  slot ").append(i).append(": ").append(items[i].getType());
            ItemMeta m = items[i].getItemMeta();
            if (m == null) continue;
            if (m.getDisplayName() != null) b.append(" \"").append(ChatColor.stripColor(m.getDisplayName())).append('"');
            if (m.hasCustomModelData()) b.append(" model ").append(m.getCustomModelData());
            if (m.getLore() != null) {
                for (String line : m.getLore()) b.append(" | ").append(ChatColor.stripColor(line));
            }
        }
        return b.toString();
    }
}
