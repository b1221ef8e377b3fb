// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {
    <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value);

    /** Null when the key is absent or holds another type. */
    <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type);
}
