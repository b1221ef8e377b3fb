package com.fenveza.inffriend.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenveza.inffriend.ServerTest;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.event.inventory.ClickType;
import org.junit.jupiter.api.Test;

import standin.StandInInventory;
import standin.StandInPlayer;

class MenuTest extends ServerTest {

    /**
     * Strips colour codes and joins the lore lines with " | ", so one string holds a whole
     * tooltip.
     */
    private static String lore(ItemStack item) {
        return ChatColor.stripColor(String.join(" | ", item.getItemMeta().getLore()));
    }

    @Test
    void menuShowsEachFriendWithTheLinesItsFeaturesAllow() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        befriend(alice, bob);
        befriend(alice, server.join("Carol"));
        server.quit("Carol");
        // Health 7.5 is expected to show as 8/20.
        bob.health = 7.5;

        server.command(alice, "/friend menu");
        StandInInventory menu = alice.getOpenInventory();
        assertEquals("● Онлайн | Координаты: 16, 64, 0 | Здоровье: 8/20", lore(menu.getItem(0)));
        // Carol is offline, so her last-seen time is shown as day.month.year hours:minutes.
        assertTrue(lore(menu.getItem(1)).matches("● Оффлайн \\| Был в сети: \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        // Two friends, one of them online, on a single page.
        assertEquals("Всего: 2 | Онлайн: 1 | Оффлайн: 1 | Страница: 1/1", lore(menu.getItem(53)));

        plugin.getConfig().set("features.show-friend-coordinates", false);
        plugin.getConfig().set("features.show-friend-health", false);
        // Refresh redraws the menu, so the disabled coordinate and health lines disappear.
        server.click("Alice", 46, ClickType.LEFT);
        assertEquals("● Онлайн", lore(alice.getOpenInventory().getItem(0)));
    }

    @Test
    void fortySixFriendsMakeTwoPagesAndTheSizeIsAMultipleOfNineFrom27To54() throws Exception {
        // A size of 50 is raised to the next multiple of nine, 54.
        config("gui.size", 50);
        start();
        StandInPlayer alice = server.join("Alice");
        // Friends are added straight through the service, so no players need to join.
        for (int i = 0; i < 46; i++) plugin.friends().addFriendBoth(alice.getUniqueId(), UUID.randomUUID());

        server.command(alice, "/friend menu");
        StandInInventory first = alice.getOpenInventory();
        // A 54-slot menu shows 45 heads, slots 0 to 44. On the first page the previous-page slot
        // 48 is a grey pane.
        assertEquals(54, first.getSize());
        assertEquals(Material.PLAYER_HEAD, first.getItem(44).getType());
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, first.getItem(48).getType());
        // Slot 50 turns the page.
        server.click("Alice", 50, ClickType.LEFT);
        StandInInventory second = alice.getOpenInventory();
        // Page two holds only the 46th friend, in slot 0. Slot 50 is grey because there is no
        // further page.
        assertEquals(Material.PLAYER_HEAD, second.getItem(0).getType());
        assertNull(second.getItem(1));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, second.getItem(50).getType());
        assertTrue(lore(second.getItem(53)).endsWith("Страница: 2/2"));
        server.click("Alice", 48, ClickType.LEFT);
        assertEquals(Material.PLAYER_HEAD, alice.getOpenInventory().getItem(44).getType());

        // 27 is kept as is. 18 is below the minimum and gives 54, not 27.
        plugin.getConfig().set("gui.size", 27);
        server.command(alice, "/friend menu");
        assertEquals(27, alice.getOpenInventory().getSize());
        plugin.getConfig().set("gui.size", 18);
        server.command(alice, "/friend menu");
        assertEquals(54, alice.getOpenInventory().getSize());
    }

    @Test
    void clicksOnTheMenuTeleportOpenTheActionsAndClose() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        befriend(alice, bob);
        server.command(alice, "/friend menu");

        // A right click on a head teleports the player to that friend.
        server.click("Alice", 0, ClickType.RIGHT);
        assertEquals(bob.getLocation(), alice.getLocation());
        assertEquals("[InfFriend] Телепорт к Bob.", last(alice));
        server.drag("Alice");
        assertTrue(out.contains("[Alice] drag refused"));

        // A left click on a head opens the actions menu for that friend. From there slot 18 goes
        // back and slot 45 closes the menu.
        server.click("Alice", 0, ClickType.LEFT);
        assertEquals("§b✦ Действия: §fBob", alice.getOpenInventory().getTitle());
        server.click("Alice", 18, ClickType.LEFT);
        assertEquals(plugin.cfg().guiTitle(), alice.getOpenInventory().getTitle());
        server.click("Alice", 45, ClickType.LEFT);
        assertNull(alice.getOpenInventory());
    }

    private void openActions(StandInPlayer p) {
        server.command(p, "/friend menu");
        server.click(p.getName(), 0, ClickType.LEFT);
    }

    @Test
    void theActionsMenuTeleportsSuggestsAMessageAndRemoves() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        befriend(alice, bob);
        openActions(alice);
        // The message action closes the menu and suggests "/fmsg Bob " with a trailing space,
        // ready for the text.
        server.click("Alice", 15, ClickType.LEFT);
        assertEquals("[InfFriend] Открой чат и напиши: /fmsg Bob  <suggest_command: /fmsg Bob >", last(alice));
        assertNull(alice.getOpenInventory());

        openActions(alice);
        server.click("Alice", 11, ClickType.LEFT);
        assertEquals(bob.getLocation(), alice.getLocation());

        // With teleport and messages disabled, their action slots show black panes. Remove still
        // works and returns to the main menu.
        plugin.getConfig().set("features.teleport-to-friend", false);
        plugin.getConfig().set("features.private-messages", false);
        openActions(alice);
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, alice.getOpenInventory().getItem(11).getType());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, alice.getOpenInventory().getItem(15).getType());
        server.click("Alice", 22, ClickType.LEFT);
        assertEquals("[InfFriend] Bob больше не в друзьях.", last(alice));
        assertFalse(plugin.friends().areFriends(alice.getUniqueId(), bob.getUniqueId()));
        assertEquals(plugin.cfg().guiTitle(), alice.getOpenInventory().getTitle());
    }

    @Test
    void shiftRightClickOnAFriendsHeadSitsOnThemWhileOtherMovesAreRefused() throws Exception {
        start();
        StandInPlayer alice = server.join("Alice");
        StandInPlayer bob = server.join("Bob");
        befriend(alice, bob);
        server.command(alice, "/friend menu");
        StandInInventory menu = alice.getOpenInventory();

        // A shift-left click and a number-key click on a head are refused, and so is a shift-right
        // click on the close button. The same menu stays open and nobody is seated.
        server.click("Alice", 0, ClickType.SHIFT_LEFT);
        server.click("Alice", 45, ClickType.SHIFT_RIGHT);
        server.click("Alice", 0, ClickType.NUMBER_KEY);
        assertSame(menu, alice.getOpenInventory());
        assertTrue(bob.getPassengers().isEmpty());
        assertTrue(out.contains("[Alice] click on slot 45 refused"));

        // Only a shift-right click on a friend's head seats the player on that friend.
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
        // A CUSTOM_MODEL_DATA icon uses the given material and sets model data 1001.
        config("icons.stats", Map.of("type", "CUSTOM_MODEL_DATA", "material", "BOOK", "cmd", 1001));
        // An ItemsAdder id that is not defined falls back to PAPER.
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
        // Without an ItemsAdder folder on this server the icon falls back to PAPER.
        config("icons.close", Map.of("type", "ITEMSADDER", "id", "inffriend:exit"));
        start();
        StandInPlayer alice = server.join("Alice");
        server.command(alice, "/friend menu");
        assertEquals(Material.PAPER, alice.getOpenInventory().getItem(45).getType());
    }
}
