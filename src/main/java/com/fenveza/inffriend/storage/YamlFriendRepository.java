/*
 * Keeps every player's FriendEntry in an in-memory map keyed by owner UUID and mirrors it to
 * friends.yml in the plugin data folder. load rebuilds the map from the file's players section,
 * and save rewrites that section from the map. Every other method touches only the map, so changes
 * reach disk only after save. Reads go through getOrCreate, which inserts an empty entry for an
 * unknown player, and save then writes that entry out too.
 */
package com.fenveza.inffriend.storage;

import com.fenveza.inffriend.InfFriendPlugin;
import com.fenveza.inffriend.storage.model.FriendEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlFriendRepository implements FriendRepository
{
    private final InfFriendPlugin plugin;
    private final File file;
    private final Map<UUID, FriendEntry> data = new HashMap<UUID, FriendEntry>();

    private YamlConfiguration yaml;

    public YamlFriendRepository(InfFriendPlugin plugin)
    {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "friends.yml");
    }

    public Optional<FriendEntry> get(UUID owner)
    {
        return Optional.ofNullable(data.get(owner));
    }

    public FriendEntry getOrCreate(UUID owner)
    {
        return data.computeIfAbsent(owner, FriendEntry::new);
    }

    public Set<UUID> getFriends(UUID owner)
    {
        // Returns a copy, so callers changing the returned set do not change the stored friends.
        return new HashSet<UUID>(getOrCreate(owner).friends());
    }

    public void addFriend(UUID owner, UUID friend)
    {
        getOrCreate(owner).friends().add(friend);
    }

    public void removeFriend(UUID owner, UUID friend)
    {
        getOrCreate(owner).friends().remove(friend);
    }

    public boolean areFriends(UUID a, UUID b)
    {
        // True only if each side lists the other, so a one-sided addFriend gives false; both
        // lookups create missing entries.
        return getOrCreate(a).friends().contains(b) && getOrCreate(b).friends().contains(a);
    }

    public long getLastSeen(UUID player)
    {
        // An unknown player gets a fresh entry and reads 0.
        return getOrCreate(player).lastSeenMillis();
    }

    public void setLastSeen(UUID player, long millis)
    {
        getOrCreate(player).setLastSeenMillis(millis);
    }

    public void load()
    {
        if (!plugin.getDataFolder().exists()) plugin.getDataFolder().mkdirs();
        if (!file.exists())
        {
            try { file.createNewFile(); }
            catch (IOException e) { plugin.getLogger().severe("Cannot create friends.yml: " + e.getMessage()); }
        }

        yaml = YamlConfiguration.loadConfiguration(file);
        // Cleared before parsing so entries missing from the file do not survive a reload.
        data.clear();

        ConfigurationSection players = yaml.getConfigurationSection("players");
        if (players == null) return;

        for (String ownerKey : players.getKeys(false))
        {
            UUID owner;
            try { owner = UUID.fromString(ownerKey); }
            catch (IllegalArgumentException ex) { continue; }

            FriendEntry entry = new FriendEntry(owner);
            entry.setLastSeenMillis(players.getLong(ownerKey + ".lastSeen", 0L));

            List<String> list = players.getStringList(ownerKey + ".friends");
            for (String s : list)
            {
                try { entry.friends().add(UUID.fromString(s)); }
                catch (IllegalArgumentException ignored) {}
            }

            data.put(owner, entry);
        }
    }

    public void save()
    {
        // If save runs before any load, it starts from an empty document.
        if (yaml == null) yaml = new YamlConfiguration();

        // Clearing the whole section first drops owners no longer in the map, while other
        // top-level keys already in the document are kept.
        yaml.set("players", null);

        for (FriendEntry entry : data.values())
        {
            String key = "players." + entry.owner().toString();
            yaml.set(key + ".lastSeen", entry.lastSeenMillis());

            List<String> friends = new ArrayList<String>();
            for (UUID u : entry.friends()) friends.add(u.toString());

            yaml.set(key + ".friends", friends);
        }

        try { yaml.save(file); }
        catch (IOException e) { plugin.getLogger().severe("Cannot save friends.yml: " + e.getMessage()); }
    }
}
