/*
 * Builds two inventory menus: a paged list of the viewer's friends with a fixed bottom control
 * row, and a 27-slot action screen for one friend. Every clickable item carries persistent-data
 * tags under the MenuKeys keys, so the item itself records a friend UUID, an action string and the
 * page to return to. Icons come from ItemFactory and labels from PluginConfig. Feature flags
 * decide which action buttons appear, and a disabled button leaves background glass in its slot.
 */
package com.fenveza.inffriend.gui;

import com.fenveza.inffriend.InfFriendPlugin;
import com.fenveza.inffriend.compat.ItemFactory;
import com.fenveza.inffriend.util.Text;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Виртуальное меню друзей.
 *
 * Пагинация: считает total друзей и режет на страницы.
 * Нижняя панель фиксирована: кнопки 0..8
 * Иконки берутся из config.yml (icons), часть текстов — из gui-text
 * Если features.* выключены — кнопки телепорта/сообщения не добавляются, в слотах остаётся фон
 */
public final class FriendMenu {

    /**
     * Formats last-seen timestamps as day.month.year hour:minute.
     */
    private static final SimpleDateFormat DF = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    private FriendMenu() {}

    public static void openMain(InfFriendPlugin plugin, Player viewer, int page) {

        int size = plugin.cfg().guiSize();
        // guiSize already returns 9..54. Anything under three rows is replaced by 54 so the friend
        // area has at least two rows; for example, 18 becomes 54, which gives 45 friend slots.
        if (size < 27) size = 54;

        ItemFactory items = new ItemFactory(plugin);
        Inventory inv = Bukkit.createInventory(viewer, size, plugin.cfg().guiTitle());

        int rows = size / 9;
        int friendAreaSize = (rows - 1) * 9; // всё кроме нижней панели

        // --- collect friends ---
        List<UUID> friends = new ArrayList<UUID>(plugin.friends().friendsOf(viewer.getUniqueId()));
        // Sorts alphabetically by lower-cased name and looks each player up on every comparison;
        // players with no known name compare as an empty string and so come first.
        friends.sort(new Comparator<UUID>() {
            @Override
            public int compare(UUID a, UUID b) {
                OfflinePlayer oa = Bukkit.getOfflinePlayer(a);
                OfflinePlayer ob = Bukkit.getOfflinePlayer(b);
                String na = oa.getName() == null ? "" : oa.getName().toLowerCase();
                String nb = ob.getName() == null ? "" : ob.getName().toLowerCase();
                return na.compareTo(nb);
            }
        });

        int total = friends.size();
        int online = 0;
        for (UUID id : friends) {
            if (Bukkit.getOfflinePlayer(id).isOnline()) online++;
        }
        int offline = total - online;

        // --- paging ---
        int perPage = friendAreaSize;
        // Gives the last zero-based page index. With 45 per page, 100 friends give ceil(100/45) -
        // 1 = 2, and 0 friends give max(0, -1) = 0, so an empty list still has one page.
        int maxPage = (perPage <= 0) ? 0 : (int) Math.max(0, Math.ceil(total / (double) perPage) - 1);

        if (page < 0) page = 0;
        // Pages out of range are clamped, so a request for page 7 with maxPage 2 shows page 2,
        // covering friends 90 to 99.
        if (page > maxPage) page = maxPage;

        int start = page * perPage;
        int end = Math.min(start + perPage, total);

        int slot = 0;
        // Heads fill slots from 0 in sorted order. end never exceeds total, so a short last page
        // leaves the remaining friend slots empty.
        for (int i = start; i < end; i++) {
            UUID friendId = friends.get(i);
            OfflinePlayer op = Bukkit.getOfflinePlayer(friendId);

            ItemStack item = head(op);
            ItemMeta meta = item.getItemMeta();

            meta.setDisplayName(Text.c("&f" + (op.getName() == null ? "Unknown" : op.getName())));

            List<String> lore = new ArrayList<String>();

            boolean isOnline = op.isOnline();
            lore.add(plugin.cfg().guiText(isOnline ? "online" : "offline"));

            long lastSeen = plugin.friends().lastSeen(friendId);
            // Last-seen is shown only for offline friends whose stored time is positive.
            if (!isOnline && lastSeen > 0) {
                lore.add(plugin.cfg().guiText("lastseen").replace("{time}", DF.format(new Date(lastSeen))));
            }

            if (isOnline && plugin.cfg().coordsEnabled()) {
                // isOnline was checked just above, so this branch reads block coordinates from the
                // friend's live Player.
                Player pl = op.getPlayer();
                lore.add(plugin.cfg().guiText("coords")
                        .replace("{x}", String.valueOf(pl.getLocation().getBlockX()))
                        .replace("{y}", String.valueOf(pl.getLocation().getBlockY()))
                        .replace("{z}", String.valueOf(pl.getLocation().getBlockZ()))
                );
            }

            if (isOnline && plugin.cfg().healthEnabled()) {
                Player pl = op.getPlayer();
                double hp = pl.getHealth();
                double max = pl.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
                lore.add(plugin.cfg().guiText("hp")
                        .replace("{hp}", String.valueOf((int) Math.ceil(hp)))
                        .replace("{max}", String.valueOf((int) Math.ceil(max)))
                );
            }

            meta.setLore(lore);

            // PDC: кто в ячейке
            meta.getPersistentDataContainer().set(MenuKeys.keyFriendUuid(plugin), PersistentDataType.STRING, friendId.toString());
            meta.getPersistentDataContainer().set(MenuKeys.keyPage(plugin), PersistentDataType.INTEGER, page);

            item.setItemMeta(meta);
            inv.setItem(slot++, item);
        }

        // --- bottom panel fixed ---
        int base = (rows - 1) * 9;

        // фон
        for (int i = base; i < base + 9; i++) {
            // The whole bottom row is filled with grey glass first. Buttons then overwrite slots
            // 0, 1, 3, 5 and 8, leaving 2, 4, 6 and 7 as background, and also 3 or 5 when there is
            // no previous or next page.
            inv.setItem(i, glass(Material.GRAY_STAINED_GLASS_PANE, " "));
        }

        // 0 close
        inv.setItem(base + 0, actionBtn(plugin, items, "close", "&c⎋ Закрыть", "CLOSE", page, null));

        // 1 refresh
        inv.setItem(base + 1, actionBtn(plugin, items, "refresh", "&a⟲ Обновить", "REFRESH", page, null));

        // 3 prev (только если есть)
        if (page > 0) inv.setItem(base + 3, actionBtn(plugin, items, "prev", "&e◀ Назад", "PREV", page, null));

        // 5 next (только если есть)
        if (page < maxPage) inv.setItem(base + 5, actionBtn(plugin, items, "next", "&eВперёд ▶", "NEXT", page, null));

        // 8 stats (всегда)
        ItemStack stats = items.icon("stats", Material.PAPER);
        items.applyName(stats, "&b📊 Статистика");
        ItemMeta sm = stats.getItemMeta();
        List<String> sl = new ArrayList<String>();
        sl.add(Text.c("&7Всего: &f" + total));
        sl.add(Text.c("&7Онлайн: &a" + online));
        sl.add(Text.c("&7Оффлайн: &c" + offline));
        // The page is shown one-based, for example "1/1" for an empty list.
        sl.add(Text.c("&7Страница: &f" + (page + 1) + "/" + (maxPage + 1)));
        sm.setLore(sl);
        stats.setItemMeta(sm);
        inv.setItem(base + 8, stats);

        viewer.openInventory(inv);
    }

    public static void openActions(InfFriendPlugin plugin, Player viewer, UUID friendId, int returnPage) {

        ItemFactory items = new ItemFactory(plugin);

        OfflinePlayer op = Bukkit.getOfflinePlayer(friendId);
        String title = plugin.cfg().guiText("actions-title")
                .replace("{player}", op.getName() == null ? "Unknown" : op.getName());

        Inventory inv = Bukkit.createInventory(viewer, 27, title);
        // Fixed three-row screen: every slot starts as black glass, then the head goes in the
        // centre slot 13 and the buttons go in slots 11, 15, 22 and 18.
        for (int i = 0; i < inv.getSize(); i++) {
            inv.setItem(i, glass(Material.BLACK_STAINED_GLASS_PANE, " "));
        }

        // 13 head
        ItemStack head = head(op);
        ItemMeta hm = head.getItemMeta();
        hm.setDisplayName(Text.c("&f" + (op.getName() == null ? "Unknown" : op.getName())));
        head.setItemMeta(hm);
        inv.setItem(13, head);

        // кнопки действий вокруг головы
        if (plugin.cfg().teleportEnabled()) {
            // Teleport and message buttons are added only when their features are enabled, while
            // remove and back always appear; all four carry returnPage and the friend UUID.
            inv.setItem(11, actionBtn(plugin, items, "action-teleport", plugin.cfg().guiText("btn-teleport"), "TP", returnPage, friendId));
        }
        if (plugin.cfg().privateMessagesEnabled()) {
            inv.setItem(15, actionBtn(plugin, items, "action-message", plugin.cfg().guiText("btn-message"), "MSG", returnPage, friendId));
        }
        inv.setItem(22, actionBtn(plugin, items, "action-remove", plugin.cfg().guiText("btn-remove"), "DEL", returnPage, friendId));

        inv.setItem(18, actionBtn(plugin, items, "action-back", plugin.cfg().guiText("btn-back"), "BACK", returnPage, friendId));

        viewer.openInventory(inv);
    }

    // ---------------- helpers ----------------

    public static ItemStack head(OfflinePlayer owner) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        // The cast relies on PLAYER_HEAD having skull meta; setOwningPlayer makes the head show
        // that player's skin.
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwningPlayer(owner);
        head.setItemMeta(meta);
        return head;
    }

    private static ItemStack glass(Material mat, String name) {
        ItemStack it = new ItemStack(mat);
        ItemMeta meta = it.getItemMeta();
        meta.setDisplayName(Text.c(name));
        it.setItemMeta(meta);
        return it;
    }

    private static ItemStack actionBtn(
            InfFriendPlugin plugin,
            ItemFactory items,
            String iconKey,
            String name,
            String action,
            int page,
            UUID friendId
    ) {
        // Starts from the configured icon, or PAPER when none can be built, names it, then writes
        // the action string and page. The friend UUID tag is added only when friendId is non-null,
        // and friendId is null for the main-menu controls.
        ItemStack it = items.icon(iconKey, Material.PAPER);
        items.applyName(it, name);

        ItemMeta meta = it.getItemMeta();
        meta.getPersistentDataContainer().set(MenuKeys.keyAction(plugin), PersistentDataType.STRING, action);
        meta.getPersistentDataContainer().set(MenuKeys.keyPage(plugin), PersistentDataType.INTEGER, page);

        if (friendId != null) {
            meta.getPersistentDataContainer().set(MenuKeys.keyFriendUuid(plugin), PersistentDataType.STRING, friendId.toString());
        }

        it.setItemMeta(meta);
        return it;
    }
}
