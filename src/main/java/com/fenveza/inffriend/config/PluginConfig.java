/*
 * Typed accessors over the plugin's loaded config. Each call reads the current value with a
 * built-in default, clamps numeric settings into usable ranges and returns text passed through
 * Text.c. Nothing is cached here.
 */
package com.fenveza.inffriend.config;

import com.fenveza.inffriend.InfFriendPlugin;
import com.fenveza.inffriend.util.Text;

import java.util.ArrayList;
import java.util.List;

/**
 * Обёртка над config.yml.
 * Здесь подключены features.* и другие настройки.
 */
public class PluginConfig {

    private final InfFriendPlugin plugin;

    public PluginConfig(InfFriendPlugin plugin) {
        this.plugin = plugin;
    }

    // ===== features =====
    public boolean teleportEnabled() {
        return plugin.getConfig().getBoolean("features.teleport-to-friend", true);
    }

    public boolean coordsEnabled() {
        return plugin.getConfig().getBoolean("features.show-friend-coordinates", true);
    }

    public boolean healthEnabled() {
        return plugin.getConfig().getBoolean("features.show-friend-health", true);
    }

    public boolean sitOnHeadEnabled() {
        return plugin.getConfig().getBoolean("features.sit-on-head", true);
    }

    public boolean privateMessagesEnabled() {
        return plugin.getConfig().getBoolean("features.private-messages", true);
    }

    // ===== limits & requests =====
    public int maxFriends() {
        return plugin.getConfig().getInt("limits.max-friends", 50);
    }

    public long requestExpireMillis() {
        // Seconds below 10 are raised to 10 and multiplied by a long, so the default 120 gives
        // 120000 ms and 5 gives 10000 ms.
        int sec = plugin.getConfig().getInt("requests.expire-seconds", 120);
        if (sec < 10) sec = 10;
        return sec * 1000L;
    }

    // ===== update =====
    public String updateUrl() {
        return plugin.getConfig().getString("update.url", "https://updates.example/Plugins/InfFriends/version.txt");
    }

    // ===== gui =====
    public String guiTitle() {
        return color(plugin.getConfig().getString("gui.title", "&b&lInfFriend &7| &fДрузья"));
    }

    public int guiSize() {
        // Inventories need whole rows, so a value not divisible by 9 becomes 54 and the result is
        // then clamped to 9..54; 50 gives 54, 0 gives 9 and 63 gives 54.
        int size = plugin.getConfig().getInt("gui.size", 54);
        if (size % 9 != 0) size = 54;
        if (size < 9) size = 9;
        if (size > 54) size = 54;
        return size;
    }

    // ===== messages =====
    public String msg(String key) {
        String prefix = plugin.getConfig().getString("messages.prefix", "&b[InfFriend]&r ");
        // A missing message key yields only the prefix.
        String raw = plugin.getConfig().getString("messages." + key, "");
        return color(prefix + raw);
    }

    public String raw(String path) {
        return color(plugin.getConfig().getString(path, ""));
    }

    public List<String> helpLines(boolean canReload) {
        List<String> raw = plugin.getConfig().getStringList("messages.help");
        List<String> out = new ArrayList<String>();
        for (String s : raw) {
            if (s == null) continue;
            // скрываем reload, если нет прав
            if (!canReload && s.toLowerCase().contains("/friend reload")) continue;
            out.add(color(s));
        }
        return out;
    }

    public String guiText(String key) {
        return color(plugin.getConfig().getString("gui-text." + key, ""));
    }

    /**
     * Single point through which every text here passes to Text.c.
     */
    public String color(String s) {
        return Text.c(s);
    }
}
