package com.fenveza.inffriend.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenveza.inffriend.ServerTest;

import java.util.List;

import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.StandInInventory;
import standin.StandInPlayer;

class MenuTest extends ServerTest {

    @Test
    void shiftRightClickOnAFriendsHeadSitsOnThemWhileOtherMovesAreRefused() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        befriend(alice, bob);
        server.command(alice, "/friend menu");
        StandInInventory menu = alice.getOpenInventory();

        server.click("Alice", 0, ClickType.SHIFT_LEFT);
        server.click("Alice", 45, ClickType.SHIFT_RIGHT);
        server.click("Alice", 0, ClickType.NUMBER_KEY);
        assertSame(menu, alice.getOpenInventory());
        assertTrue(bob.getPassengers().isEmpty());
        assertTrue(out.contains("[Alice] click on slot 45 refused"));

        server.click("Alice", 0, ClickType.SHIFT_RIGHT);
        assertEquals(List.of(alice), bob.getPassengers());
    }
}
