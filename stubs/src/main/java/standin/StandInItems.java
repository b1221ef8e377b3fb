// Part of the stand-in server: the items that the stand-ins for the ItemsAdder and Oraxen
// plug-ins define, read from plugins/<plug-in>/items.yml.
package standin;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public final class StandInItems {

    private StandInItems() {}

    /**
     * items.yml holds a section an id: {@code material} and {@code name}. Null when the plug-in is
     * not loaded or the id is not defined.
     */
    public static ItemStack read(String plugin, String id) {
        Plugin p = Bukkit.getPluginManager().getPlugin(plugin);
        if (p == null) return null;
        ConfigurationSection s = YamlConfiguration.loadConfiguration(new File(p.getDataFolder(), "items.yml"))
                .getConfigurationSection(id);
        if (s == null) return null;
        ItemStack item = new ItemStack(Material.valueOf(s.getString("material", "PAPER").toUpperCase()));
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', s.getString("name", id)));
        item.setItemMeta(meta);
        return item;
    }
}
