/*
 * Handles clicks and drags in the friend menus, which are recognised by their inventory title.
 * Every click in such a view is cancelled, so items never move. What runs next depends on three
 * tags read from the clicked item's persistent data: an action string, a page number and a friend
 * UUID. Items with an action are buttons (close, refresh, paging, back, teleport, message,
 * delete). Items with only a friend UUID are friend heads: shift+right-click sits on the friend,
 * right-click teleports, and left-click opens the action submenu through FriendMenu.
 */
package com.fenveza.inffriend.gui;

import com.fenveza.inffriend.InfFriendPlugin;

import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class MenuListener implements Listener {

    private final InfFriendPlugin plugin;

    public MenuListener(InfFriendPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * A view counts as ours when its title equals the configured main menu title exactly, or when
     * it starts with the colored action-menu prefix, so any text may follow that prefix.
     */
    private boolean isOurMenu(InventoryView view) {
        if (view == null) return false;
        String raw = view.getTitle();
        if (raw == null) return false;

        return raw.equals(plugin.cfg().guiTitle())
                || raw.startsWith(plugin.cfg().color("&b✦ Действия:"));
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player p)) return;
        if (!isOurMenu(e.getView())) return;

        // Cancelled before anything else, so even clicks that land in the player's own inventory
        // while one of these menus is open cannot move items.
        e.setCancelled(true);

        // A shift+right-click on a friend's head (an item without an action) goes on to the sit
        // branch below.
        ItemMeta clickedMeta = e.getCurrentItem() == null ? null : e.getCurrentItem().getItemMeta();
        // Only a shift+right-click on an item that has meta but no action tag counts here; on a
        // button the same click falls into the blocking branch below.
        boolean sitClick = e.getClick() == ClickType.SHIFT_RIGHT && clickedMeta != null
                && clickedMeta.getPersistentDataContainer().get(MenuKeys.keyAction(plugin), PersistentDataType.STRING) == null;

        // блокируем все остальные попытки перемещать предметы (интерфейс статичный)
        if (!sitClick && (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
                || e.getAction() == InventoryAction.HOTBAR_MOVE_AND_READD
                || e.getAction() == InventoryAction.HOTBAR_SWAP
                || e.getClick() == ClickType.NUMBER_KEY
                || e.getClick() == ClickType.SHIFT_LEFT
                || e.getClick() == ClickType.SHIFT_RIGHT
                || e.getClick() == ClickType.DOUBLE_CLICK)) {
            // Clears any item held on the cursor, then resyncs the client, whose view may already
            // show the move that the server cancelled.
            if (e.getCursor() != null && e.getCursor().getType() != Material.AIR) {
                e.setCursor(null);
            }
            p.updateInventory();
            return;
        }

        ItemStack current = e.getCurrentItem();
        if (current == null) return;

        ItemMeta meta = current.getItemMeta();
        if (meta == null) return;

        String action = meta.getPersistentDataContainer().get(MenuKeys.keyAction(plugin), PersistentDataType.STRING);
        Integer page = meta.getPersistentDataContainer().get(MenuKeys.keyPage(plugin), PersistentDataType.INTEGER);
        String friendUuidStr = meta.getPersistentDataContainer().get(MenuKeys.keyFriendUuid(plugin), PersistentDataType.STRING);

        // Items without a page tag are treated as page 0, so paging from such an item starts at 0
        // (PREV gives -1, NEXT gives 1).
        int curPage = (page == null) ? 0 : page;

        // --- нижние кнопки ---
        if (action != null) {
            // Buttons here need no friend and each returns, so every other action falls through to
            // the UUID check.
            switch (action) {
                case "CLOSE" -> {
                    p.closeInventory();
                    return;
                }
                case "REFRESH" -> {
                    FriendMenu.openMain(plugin, p, curPage);
                    return;
                }
                case "PREV" -> {
                    FriendMenu.openMain(plugin, p, curPage - 1);
                    return;
                }
                case "NEXT" -> {
                    FriendMenu.openMain(plugin, p, curPage + 1);
                    return;
                }
            }

            // дальше действия требуют корректный friendUuidStr
            if (friendUuidStr == null) return;

            // A tag that is not a valid UUID string turns the click into a silent no-op.
            UUID target;
            try {
                target = UUID.fromString(friendUuidStr);
            } catch (Exception ex) {
                return;
            }

            OfflinePlayer targetOp = Bukkit.getOfflinePlayer(target);

            switch (action) {
                // BACK sits in this switch, so it only works on items that also carry a valid
                // friend UUID.
                case "BACK" -> {
                    FriendMenu.openMain(plugin, p, curPage);
                    return;
                }

                case "TP" -> {
                    if (!plugin.cfg().teleportEnabled()) return;

                    // Friendship is checked again at click time, since the menu item can outlive
                    // the friendship it was built from.
                    if (!plugin.friends().areFriends(p.getUniqueId(), target)) {
                        p.sendMessage(plugin.cfg().msg("not-friends"));
                        return;
                    }
                    if (!targetOp.isOnline()) {
                        p.sendMessage(plugin.cfg().msg("player-offline"));
                        return;
                    }

                    // getPlayer is only reached after isOnline returned true; this button then
                    // closes the menu, while the plain right-click teleport on a head leaves it
                    // open.
                    p.teleport(targetOp.getPlayer().getLocation());
                    p.sendMessage(plugin.cfg().msg("teleported")
                            .replace("{player}", (targetOp.getName() == null) ? "Unknown" : targetOp.getName()));
                    p.closeInventory();
                    return;
                }

                case "MSG" -> {
                    if (!plugin.cfg().privateMessagesEnabled()) return;

                    // With no known name, a fixed placeholder word goes into the command instead.
                    String name = (targetOp.getName() == null) ? "ник" : targetOp.getName();
                    String cmd = "/fmsg " + name + " ";

                    TextComponent click = new TextComponent(
                            plugin.cfg().color(plugin.cfg().raw("messages.prefix") + "&dОткрой чат и напиши: &f" + cmd)
                    );
                    // SUGGEST_COMMAND puts "/fmsg <name> " into the chat box when the message is
                    // clicked, leaving the player to type the text after the trailing space.
                    click.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cmd));
                    click.setHoverEvent(new HoverEvent(
                            HoverEvent.Action.SHOW_TEXT,
                            new ComponentBuilder(plugin.cfg().color("&7Нажми, чтобы вставить команду")).create()
                    ));

                    p.spigot().sendMessage(click);
                    p.closeInventory();
                    return;
                }

                case "DEL" -> {
                    // если уже не друзья — сообщаем и выходим
                    if (!plugin.friends().areFriends(p.getUniqueId(), target)) {
                        p.sendMessage(plugin.cfg().msg("not-friends"));
                        return;
                    }

                    // Removes the link in both directions and saves at once; the main menu is then
                    // reopened at the same page.
                    plugin.friends().removeFriendBoth(p.getUniqueId(), target);
                    plugin.friends().repo().save();

                    p.sendMessage(plugin.cfg().msg("friend-removed")
                            .replace("{player}", (targetOp.getName() == null) ? "Unknown" : targetOp.getName()));

                    FriendMenu.openMain(plugin, p, curPage);
                    return;
                }
            }
            // Action strings matched by neither switch end here with no effect.
            return;
        }

        // --- клики по игрокам ---
        if (friendUuidStr == null) return;

        UUID target;
        try {
            target = UUID.fromString(friendUuidStr);
        } catch (Exception ex) {
            return;
        }

        OfflinePlayer targetOp = Bukkit.getOfflinePlayer(target);

        // Sit по Shift+ПКМ, если включено
        if (e.isShiftClick() && e.isRightClick()) {
            // Shift+right-click on a head mounts the clicker on an online friend; when sitting is
            // disabled the click does nothing and does not fall back to teleport.
            if (!plugin.cfg().sitOnHeadEnabled()) return;

            if (!plugin.friends().areFriends(p.getUniqueId(), target)) {
                p.sendMessage(plugin.cfg().msg("not-friends"));
                return;
            }
            if (!targetOp.isOnline()) {
                p.sendMessage(plugin.cfg().msg("player-offline"));
                return;
            }

            targetOp.getPlayer().addPassenger(p);
            return;
        }

        // ПКМ = teleport to friend (если включено)
        if (e.isRightClick()) {
            // Same checks in the same order as the TP button: feature flag, then friendship, then
            // online state.
            if (!plugin.cfg().teleportEnabled()) return;

            if (!plugin.friends().areFriends(p.getUniqueId(), target)) {
                p.sendMessage(plugin.cfg().msg("not-friends"));
                return;
            }
            if (!targetOp.isOnline()) {
                p.sendMessage(plugin.cfg().msg("player-offline"));
                return;
            }

            p.teleport(targetOp.getPlayer().getLocation());
            p.sendMessage(plugin.cfg().msg("teleported")
                    .replace("{player}", (targetOp.getName() == null) ? "Unknown" : targetOp.getName()));
            return;
        }

        // ЛКМ = действия
        if (e.isLeftClick()) {
            // Passes the friend and the current page on to the action submenu.
            FriendMenu.openActions(plugin, p, target, curPage);
        }
    }

    @EventHandler
    public void onDrag(InventoryDragEvent e) {
        if (!(e.getWhoClicked() instanceof Player p)) return;
        if (!isOurMenu(e.getView())) return;
        // Drags raise their own event that onClick never sees, so any drag touching one of these
        // menus is cancelled and the client resynced.
        e.setCancelled(true);
        p.updateInventory();
    }
}
