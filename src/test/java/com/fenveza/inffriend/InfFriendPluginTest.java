package com.fenveza.inffriend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class InfFriendPluginTest extends ServerTest {

    @Test
    void enableWritesConfigLoadsFriendsAnswersCommandsAndDisableSaves() throws Exception {
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        dataFile("").mkdirs();
        // The seeded file holds a friend list with one entry that is not a UUID, and a player key
        // "Steve" that is not a UUID either. The asserts at 137 and 152 show that both are dropped
        // on load and do not come back on save.
        Files.writeString(dataFile("friends.yml").toPath(),
                "players:\n  " + a + ":\n    lastSeen: 5\n    friends: [" + b + ", not-a-uuid]\n  Steve:\n    lastSeen: 7\n");

        // No config.yml yet: the bundled one is written, and the update check goes to its address.
        load();
        assertTrue(Files.readString(dataFile("config.yml").toPath()).startsWith("# InfFriend — настройки"));
        assertEquals(Set.of(b), plugin.friends().friendsOf(a));
        assertTrue(out.contains("[InfFriend] INFO: InfFriend enabled"));

        StandInPlayer alice = server.join("Alice");
        server.command(alice, "/friend");
        // A bare /friend lists the help lines.
        assertTrue(alice.messages.contains("[InfFriend] • /friend menu — меню друзей"));
        server.command(alice, "/fmsg");
        assertEquals("[InfFriend] Использование: /fmsg <ник> <сообщение>", last(alice));

        // b has no section of its own in the seeded file, so setting its lastSeen is what makes b
        // appear as a key in the saved file.
        plugin.friends().setLastSeen(b, 42L);
        server.stop();
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(dataFile("friends.yml"));
        // Stopping the server saves b's new time and keeps a's seeded 5.
        assertEquals(42L, saved.getLong("players." + b + ".lastSeen", 0L));
        assertEquals(5L, saved.getLong("players." + a + ".lastSeen", 0L));
        assertEquals(List.of(b.toString()), saved.getStringList("players." + a + ".friends"));
        assertEquals(Set.of(a.toString(), b.toString()), saved.getConfigurationSection("players").getKeys(false));
    }

    @Test
    void fmsgReachesAnOnlineFriendAndRefusesAStranger() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        StandInPlayer carol = server.join("Carol");
        befriend(alice, bob);

        server.command(alice, "/fmsg Bob привет, друг");
        assertEquals("[InfFriend] ✉ Alice → тебе: привет, друг", last(bob));
        assertEquals("[InfFriend] ✉ ты → Bob: привет, друг", last(alice));

        server.command(alice, "/fmsg Carol привет");
        assertEquals("[InfFriend] Вы не друзья.", last(alice));
        assertFalse(carol.messages.stream().anyMatch(m -> m.contains("привет")));
    }

    @Test
    void aRestartKeepsFriendsAndLastSeenTimes() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        befriend(alice, bob);
        server.quit("Bob");
        // Quitting records a non-zero lastSeen for Bob.
        long seen = plugin.friends().lastSeen(bob.getUniqueId());
        assertTrue(seen > 0);
        server.stop();

        // load() builds a new server on the same folder, so the friendship and the exact lastSeen
        // value must come back from friends.yml.
        load();
        assertTrue(plugin.friends().areFriends(alice.getUniqueId(), bob.getUniqueId()));
        assertEquals(seen, plugin.friends().lastSeen(bob.getUniqueId()));
    }
}
