/*
 * Builds the ItemStacks shown in the friend menus from the icons.<key> section of the plugin
 * config, falling back to a material the caller gives when that section is missing or an item
 * cannot be made. icon picks a branch by the section's type value. The ItemsAdder and Oraxen
 * branches reach those plugins only through reflection, so neither has to be present at runtime.
 * applyName then sets a display name, passed through Text.c, on whatever icon returned.
 */
package com.fenveza.inffriend.compat;

import com.fenveza.inffriend.InfFriendPlugin;
import com.fenveza.inffriend.util.Text;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Создает предметы для GUI.
 *
 * icons.<key>.type:
 *  - MATERIAL
 *  - CUSTOM_MODEL_DATA
 *  - ITEMSADDER (id: "namespace:item")
 *  - ORAXEN (id)
 *
 * ItemsAdder и Oraxen подключаются через рефлексию (без жесткой завязки),
 * а если не вышло — будет предмет fallback.
 */
public class ItemFactory {

    private final InfFriendPlugin plugin;

    public ItemFactory(InfFriendPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * The type defaults to MATERIAL and is upper-cased, so "oraxen" matches the ORAXEN branch; any
     * type that is not recognised falls through to the plain material branch at the end.
     */
    public ItemStack icon(String key, Material fallback) {
        ConfigurationSection sec = plugin.getConfig().getConfigurationSection("icons." + key);
        if (sec == null) return new ItemStack(fallback);

        String type = sec.getString("type", "MATERIAL").toUpperCase();

        if ("ITEMSADDER".equals(type)) {
            String id = sec.getString("id", "");
            ItemStack ia = buildItemsAdder(id);
            // A null from the builder, whether from a blank id, a plugin that is not loaded or a
            // failed lookup, yields the fallback material instead.
            return (ia != null) ? ia : new ItemStack(fallback);
        }

        if ("ORAXEN".equals(type)) {
            String id = sec.getString("id", "");
            ItemStack ox = buildOraxen(id);
            return (ox != null) ? ox : new ItemStack(fallback);
        }

        if ("CUSTOM_MODEL_DATA".equals(type)) {
            Material mat = readMaterial(sec.getString("material"), fallback);
            // A missing cmd key gives 0, and that 0 is still written into the meta.
            int cmd = sec.getInt("cmd", 0);

            ItemStack it = new ItemStack(mat);
            ItemMeta meta = it.getItemMeta();
            if (meta != null) {
                meta.setCustomModelData(cmd);
                it.setItemMeta(meta);
            }
            return it;
        }

        // MATERIAL
        Material mat = readMaterial(sec.getString("material"), fallback);
        return new ItemStack(mat);
    }

    public void applyName(ItemStack it, String name) {
        if (it == null) return;
        ItemMeta meta = it.getItemMeta();
        if (meta == null) return;
        meta.setDisplayName(Text.c(name));
        it.setItemMeta(meta);
    }

    private Material readMaterial(String s, Material fallback) {
        // Returns the fallback for a missing key or for any name that Material.valueOf rejects;
        // the name is upper-cased first, so "stone" resolves to STONE.
        if (s == null) return fallback;
        try {
            return Material.valueOf(s.toUpperCase());
        } catch (Exception ignored) {
            return fallback;
        }
    }

    // ----------------- ItemsAdder (reflection) -----------------

    /**
     * Создаёт ItemStack по ItemsAdder CustomStack через рефлексию.
     * Формат id: "namespace:item"
     */
    private ItemStack buildItemsAdder(String namespacedId) {
        if (namespacedId == null || namespacedId.trim().isEmpty()) return null;
        // Blank ids and a server without the ItemsAdder plugin are rejected before any class
        // lookup is tried.
        if (Bukkit.getPluginManager().getPlugin("ItemsAdder") == null) return null;

        try {
            // Resolves the API class, calls its static getInstance(id), then calls getItemStack()
            // on the result; any reflective failure, including a missing class or a failed cast,
            // is swallowed and returned as null.
            Class<?> customStack = Class.forName("dev.lone.itemsadder.api.CustomStack");
            Object instance = customStack.getMethod("getInstance", String.class).invoke(null, namespacedId);
            if (instance == null) return null;

            return (ItemStack) instance.getClass().getMethod("getItemStack").invoke(instance);
        } catch (Throwable ignored) {
            return null;
        }
    }

    // ----------------- Oraxen (reflection) -----------------

    /**
     * Создаёт ItemStack по id предмета Oraxen через рефлексию.
     */
    private ItemStack buildOraxen(String oraxenId) {
        if (oraxenId == null || oraxenId.trim().isEmpty()) return null;
        if (Bukkit.getPluginManager().getPlugin("Oraxen") == null) return null;

        try {
            // io.th0rgal.oraxen.api.OraxenItems.getItemById(String)
            Class<?> oraxenItems = Class.forName("io.th0rgal.oraxen.api.OraxenItems");

            // Uses the same reflective pattern: the static getItemById(id) returns a builder whose
            // build() yields the stack, and a null builder or any thrown error gives null.
            Object builder = oraxenItems.getMethod("getItemById", String.class).invoke(null, oraxenId);
            if (builder == null) return null;

            // builder.build() -> ItemStack
            return (ItemStack) builder.getClass().getMethod("build").invoke(builder);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
