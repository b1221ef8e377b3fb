package com.fenveza.inffriend.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenveza.inffriend.ServerTest;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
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

    @Test
    void iconsComeFromItemsAdderOraxenAndCustomModelDataOrFallBack() throws Exception {
        Files.createDirectories(dir.toPath().resolve("plugins/ItemsAdder"));
        Files.createDirectories(dir.toPath().resolve("plugins/Oraxen"));
        Files.writeString(dir.toPath().resolve("plugins/ItemsAdder/items.yml"), "inffriend:exit:\n  material: ENDER_PEARL\n");
        Files.writeString(dir.toPath().resolve("plugins/Oraxen/items.yml"), "green_refresh:\n  material: WRITABLE_BOOK\n");
        config("icons.close", Map.of("type", "ITEMSADDER", "id", "inffriend:exit"));
        config("icons.refresh", Map.of("type", "oraxen", "id", "green_refresh"));
        config("icons.stats", Map.of("type", "CUSTOM_MODEL_DATA", "material", "BOOK", "cmd", 1001));
        config("icons.action-teleport", Map.of("type", "ITEMSADDER", "id", "inffriend:unknown"));
        start();
        StandInPlayer alice = server.join("Alice");
        befriend(alice, server.join("Bob"));
        server.command(alice, "/friend menu");

        StandInInventory menu = alice.getOpenInventory();
        assertEquals(Material.ENDER_PEARL, menu.getItem(45).getType());
        assertEquals(Material.WRITABLE_BOOK, menu.getItem(46).getType());
        assertEquals(Material.BOOK, menu.getItem(53).getType());
        assertEquals(1001, menu.getItem(53).getItemMeta().getCustomModelData());
        server.click("Alice", 0, ClickType.LEFT);
        assertEquals(Material.PAPER, alice.getOpenInventory().getItem(11).getType());
    }

    @Test
    void anItemsAdderIconFallsBackWhenThePlugInIsAbsent() throws Exception {
        config("icons.close", Map.of("type", "ITEMSADDER", "id", "inffriend:exit"));
        start();
        StandInPlayer alice = server.join("Alice");
        server.command(alice, "/friend menu");
        assertEquals(Material.PAPER, alice.getOpenInventory().getItem(45).getType());
    }
}
