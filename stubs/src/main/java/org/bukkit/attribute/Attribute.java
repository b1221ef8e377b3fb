// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH
}
