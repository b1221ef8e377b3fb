/*
 * Checks the head-sitting listeners. Right-clicking a friend seats the clicker as that friend's
 * passenger, while a non-friend gets nothing. The friend sneaking throws the rider off, and
 * turning sit-on-head off in memory stops new seating without a reload.
 */
package com.fenveza.inffriend.listeners;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenveza.inffriend.ServerTest;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class ListenersTest extends ServerTest {

    @Test
    void rightClickingAFriendSitsOnTheirHeadAndSneakingThrowsThemOff() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        server.join("Carol");
        befriend(alice, bob);

        server.interact("Carol", "Bob");
        assertTrue(bob.getPassengers().isEmpty());
        server.interact("Alice", "Bob");
        assertEquals(List.of(alice), bob.getPassengers());

        server.sneak("Bob");
        assertTrue(bob.getPassengers().isEmpty());

        plugin.getConfig().set("features.sit-on-head", false);
        server.interact("Alice", "Bob");
        assertTrue(bob.getPassengers().isEmpty());
    }
}
