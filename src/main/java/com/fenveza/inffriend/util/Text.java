package com.fenveza.inffriend.util;

import org.bukkit.ChatColor;

/**
 * Цвета в текстах: "&a" -> цветовой код.
 */
public final class Text {

    private Text() {}

    /**
     * Null becomes "". PluginConfig.color colours through this too.
     */
    public static String c(String s) {
        if (s == null) return "";
        return ChatColor.translateAlternateColorCodes('&', s);
    }
}
