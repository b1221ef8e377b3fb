/*
 * Handles the /friend command and its tab completion. Each call first purges expired friend and
 * sit requests using the configured expiry and rejects non-players. It then picks a branch by the
 * lower-cased first argument, and an empty, unknown or too-short command falls through to the help
 * text. The add branch records a pending request keyed by (sender, receiver), and accept or deny
 * later look it up in the same order. Sit and sitaccept do the same with SitRequestService before
 * seating the requester on the accepting player. Friendship changes go through FriendService and
 * are saved right away.
 */
package com.fenveza.inffriend.commands;

import com.fenveza.inffriend.InfFriendPlugin;
import com.fenveza.inffriend.friend.FriendRequestService;
import com.fenveza.inffriend.friend.FriendService;
import com.fenveza.inffriend.gui.FriendMenu;
import com.fenveza.inffriend.sit.SitRequestService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * One instance is registered as both executor and tab completer for /friend; it keeps no
 * per-player state of its own, only references to the shared services.
 */
public class FriendCommand implements CommandExecutor, TabCompleter {

    private final InfFriendPlugin plugin;
    private final FriendService friends;
    private final FriendRequestService requests;

    public FriendCommand(InfFriendPlugin plugin, FriendService friends, FriendRequestService requests) {
        this.plugin = plugin;
        this.friends = friends;
        this.requests = requests;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Runs on every invocation, before the sender check, so even a console call purges stale
        // friend and sit requests.
        requests.cleanupExpired(plugin.cfg().requestExpireMillis());
        plugin.sitRequests().cleanup(plugin.cfg().requestExpireMillis());

        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.cfg().msg("only-players"));
            return true;
        }
        Player p = (Player) sender;

        // A known subcommand missing its name argument, such as a bare /friend add, matches no
        // branch below and also ends at the help at the bottom.
        if (args.length == 0 || args[0].equalsIgnoreCase("help")) {
            sendHelp(p);
            return true;
        }

        // Lower-casing makes subcommands case-insensitive, so /friend ADD works; the name argument
        // keeps its case.
        String sub = args[0].toLowerCase();

        if (sub.equals("menu")) {
            FriendMenu.openMain(plugin, p, 0);
            return true;
        }

        if (sub.equals("reload")) {
            if (!p.hasPermission("inffriend.reload")) {
                p.sendMessage(plugin.cfg().msg("no-permission"));
                return true;
            }
            plugin.reloadAll();
            p.sendMessage(plugin.cfg().color(plugin.cfg().raw("messages.prefix") + "&aКонфиг перезагружен."));
            return true;
        }

        // Here the requester p asks to ride the target, who becomes the mount; both must be online
        // and already friends.
        if (sub.equals("sit") && args.length >= 2) {
            if (!plugin.cfg().sitOnHeadEnabled()) { p.sendMessage(plugin.cfg().msg("feature-disabled")); return true; }
            Player target = Bukkit.getPlayerExact(args[1]);
            if (target == null) {
                p.sendMessage(plugin.cfg().msg("player-offline"));
                return true;
            }
            if (target.getUniqueId().equals(p.getUniqueId())) { p.sendMessage(plugin.cfg().msg("cannot-add-self")); return true; }
            if (!friends.areFriends(p.getUniqueId(), target.getUniqueId())) { p.sendMessage(plugin.cfg().msg("not-friends")); return true; }

            SitRequestService sit = plugin.sitRequests();
            // The key order is (rider, mount); sitaccept and sitdeny look the request up as
            // (rider, accepting player), so the two must stay in this order.
            sit.create(p.getUniqueId(), target.getUniqueId());
            String prefix = plugin.cfg().raw("messages.prefix");
            target.sendMessage(plugin.cfg().color(prefix + "&e👤 " + p.getName() + " хочет сесть тебе на голову."));

            // The buttons run /friend sitaccept or sitdeny with the requester's name, which is how
            // the target reaches the branches below.
            TextComponent accept = new TextComponent(plugin.cfg().color("&a[✓ Разрешить]"));
            accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/friend sitaccept " + p.getName()));
            accept.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(plugin.cfg().color("&7Нажми, чтобы разрешить")).create()));
            TextComponent space = new TextComponent("  ");
            TextComponent deny = new TextComponent(plugin.cfg().color("&c[✗ Запретить]"));
            deny.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/friend sitdeny " + p.getName()));
            deny.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(plugin.cfg().color("&7Нажми, чтобы запретить")).create()));

            target.spigot().sendMessage(new BaseComponent[]{accept, space, deny});
            p.sendMessage(plugin.cfg().color(prefix + "&aЗапрос отправлен &f" + target.getName() + "&a."));
            return true;

        } else if (sub.equals("sitaccept") && args.length >= 2) {
            // When the feature is off the click is ignored without a message, unlike sit, which
            // tells the player.
            if (!plugin.cfg().sitOnHeadEnabled()) return true;
            // Here p is the would-be mount and the argument names the rider, who must still be
            // online to be seated.
            Player rider = Bukkit.getPlayerExact(args[1]);
            if (rider == null) { p.sendMessage(plugin.cfg().msg("player-offline")); return true; }
            if (!friends.areFriends(p.getUniqueId(), rider.getUniqueId())) { p.sendMessage(plugin.cfg().msg("not-friends")); return true; }

            SitRequestService sit = plugin.sitRequests();
            SitRequestService.Request r = sit.get(rider.getUniqueId(), p.getUniqueId());
            if (r == null) { p.sendMessage(plugin.cfg().color(plugin.cfg().raw("messages.prefix") + "&cНет запроса на посадку от этого игрока.")); return true; }
            long expire = plugin.cfg().requestExpireMillis();
            // Strict greater-than: with an expiry of 60000 ms a request 60000 ms old is still
            // accepted, while one 60001 ms old is removed and reported as expired.
            if (System.currentTimeMillis() - r.createdMillis > expire) { sit.remove(rider.getUniqueId(), p.getUniqueId()); p.sendMessage(plugin.cfg().color(plugin.cfg().raw("messages.prefix") + "&eЗапрос на посадку истёк.")); return true; }

            // addPassenger puts the rider on top of p; the request is removed whether or not it
            // succeeded, so a failed mount needs a fresh /friend sit.
            boolean ok = p.addPassenger(rider);
            sit.remove(rider.getUniqueId(), p.getUniqueId());
            String prefix = plugin.cfg().raw("messages.prefix");
            if (ok) {
                p.sendMessage(plugin.cfg().color(prefix + "&aТы разрешил посадку игроку &f" + rider.getName() + "&a."));
                rider.sendMessage(plugin.cfg().color(prefix + "&aТебе разрешили сесть на голову игрока &f" + p.getName() + "&a."));
            } else {
                p.sendMessage(plugin.cfg().color(prefix + "&cНе удалось посадить игрока (возможно уже есть пассажир)."));
            }
            return true;

        } else if (sub.equals("sitdeny") && args.length >= 2) {
            // An offline rider's UUID is resolved from the name so the request can still be
            // dropped; the deny message is sent even when no request existed, and this branch runs
            // even when the sit feature is disabled.
            Player rider = Bukkit.getPlayerExact(args[1]);
            UUID riderId = rider != null ? rider.getUniqueId() : Bukkit.getOfflinePlayer(args[1]).getUniqueId();
            plugin.sitRequests().remove(riderId, p.getUniqueId());
            String prefix = plugin.cfg().raw("messages.prefix");
            p.sendMessage(plugin.cfg().color(prefix + "&eТы запретил посадку."));
            if (rider != null) {
                rider.sendMessage(plugin.cfg().color(prefix + "&cТебе запретили сесть на голову."));
            }
            return true;
        }
        if (sub.equals("add") && args.length >= 2) {
            // A name that was never online here belongs to no player the server has seen.
            OfflinePlayer t = Bukkit.getOfflinePlayer(args[1]);
            if (!t.hasPlayedBefore() && !t.isOnline()) {
                p.sendMessage(plugin.cfg().msg("player-never-played"));
                return true;
            }
            if (t.getUniqueId().equals(p.getUniqueId())) {
                p.sendMessage(plugin.cfg().msg("cannot-add-self"));
                return true;
            }
            if (friends.areFriends(p.getUniqueId(), t.getUniqueId())) {
                p.sendMessage(plugin.cfg().msg("already-friends"));
                return true;
            }

            // The sender's friend count is checked against the limit here, the receiver's on accept.
            if (friends.friendsOf(p.getUniqueId()).size() >= plugin.cfg().maxFriends()) {
                p.sendMessage(plugin.cfg().color(plugin.cfg().raw("messages.prefix") + "&cЛимит друзей достигнут."));
                return true;
            }

            // The request is stored even when the receiver is offline; they are only notified if
            // online now, and can accept later by name as long as the request is still stored.
            requests.create(p.getUniqueId(), t.getUniqueId());
            p.sendMessage(plugin.cfg().msg("request-sent").replace("{player}", t.getName()));

            if (t.isOnline()) {
                Player receiver = t.getPlayer();
                receiver.sendMessage(plugin.cfg().msg("request-received").replace("{player}", p.getName()));

                // Each button runs the matching /friend accept or deny with the sender's name,
                // leading back into the branches below.
                TextComponent accept = new TextComponent(plugin.cfg().color("&a[✓ Принять]"));
                accept.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/friend accept " + p.getName()));
                accept.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(plugin.cfg().color("&7Нажми, чтобы принять запрос")).create()));

                TextComponent space = new TextComponent("  ");

                TextComponent deny = new TextComponent(plugin.cfg().color("&c[✗ Отклонить]"));
                deny.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/friend deny " + p.getName()));
                deny.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ComponentBuilder(plugin.cfg().color("&7Нажми, чтобы отклонить")).create()));

                receiver.spigot().sendMessage(new BaseComponent[]{accept, space, deny});
            }

            return true;
        }

        // yes is an alias; the looked-up key is (requester, p), matching the order add used in
        // create.
        if ((sub.equals("accept") || sub.equals("yes")) && args.length >= 2) {
            OfflinePlayer from = Bukkit.getOfflinePlayer(args[1]);
            if (!from.hasPlayedBefore() && !from.isOnline()) {
                p.sendMessage(plugin.cfg().msg("player-never-played"));
                return true;
            }

            FriendRequestService.Request r = requests.get(from.getUniqueId(), p.getUniqueId());
            if (r == null) {
                p.sendMessage(plugin.cfg().msg("no-request"));
                return true;
            }

            long expire = plugin.cfg().requestExpireMillis();
            if (System.currentTimeMillis() - r.createdMillis > expire) {
                requests.remove(from.getUniqueId(), p.getUniqueId());
                p.sendMessage(plugin.cfg().msg("request-expired"));
                return true;
            }

            // Only the accepting player's count is checked: with a limit of 50 and 50 friends,
            // accept is refused and the request stays pending for a later try.
            if (friends.friendsOf(p.getUniqueId()).size() >= plugin.cfg().maxFriends()) {
                p.sendMessage(plugin.cfg().color(plugin.cfg().raw("messages.prefix") + "&cЛимит друзей достигнут."));
                return true;
            }

            // Both sides are added and saved immediately before the request is dropped; each early
            // return above leaves the request in place.
            friends.addFriendBoth(p.getUniqueId(), from.getUniqueId());
            friends.repo().save();
            requests.remove(from.getUniqueId(), p.getUniqueId());

            p.sendMessage(plugin.cfg().msg("now-friends").replace("{player}", from.getName()));
            if (from.isOnline()) {
                Player fp = from.getPlayer();
                fp.sendMessage(plugin.cfg().msg("now-friends").replace("{player}", p.getName()));
            }
            return true;
        }

        if ((sub.equals("deny") || sub.equals("no")) && args.length >= 2) {
            OfflinePlayer from = Bukkit.getOfflinePlayer(args[1]);
            if (!from.hasPlayedBefore() && !from.isOnline()) {
                p.sendMessage(plugin.cfg().msg("player-never-played"));
                return true;
            }

            // Unlike accept, deny does not test expiry; any stored request is removed and only p
            // gets a message.
            FriendRequestService.Request r = requests.get(from.getUniqueId(), p.getUniqueId());
            if (r == null) {
                p.sendMessage(plugin.cfg().msg("no-request"));
                return true;
            }

            requests.remove(from.getUniqueId(), p.getUniqueId());
            p.sendMessage(plugin.cfg().msg("request-denied").replace("{player}", from.getName()));
            return true;
        }

        // del is an alias for remove.
        if ((sub.equals("remove") || sub.equals("del")) && args.length >= 2) {
            OfflinePlayer t = Bukkit.getOfflinePlayer(args[1]);
            if (!t.hasPlayedBefore() && !t.isOnline()) {
                p.sendMessage(plugin.cfg().msg("player-never-played"));
                return true;
            }

            if (!friends.areFriends(p.getUniqueId(), t.getUniqueId())) {
                p.sendMessage(plugin.cfg().msg("not-friends"));
                return true;
            }

            // Removal is mutual and saved at once, and an online former friend is told who removed
            // them.
            friends.removeFriendBoth(p.getUniqueId(), t.getUniqueId());
            friends.repo().save();

            p.sendMessage(plugin.cfg().msg("friend-removed").replace("{player}", t.getName()));
            if (t.isOnline()) {
                Player other = t.getPlayer();
                other.sendMessage(plugin.cfg().msg("friend-removed").replace("{player}", p.getName()));
            }
            return true;
        }

        sendHelp(p);
        return true;
    }

    /**
     * Config help lines are prefixed with the raw prefix and sent without passing through color
     * here, while the extra sit line is colored; whether the reload entry appears is left to
     * helpLines via the permission flag.
     */
    private void sendHelp(Player p) {
        boolean canReload = p.hasPermission("inffriend.reload");
        String prefix = plugin.cfg().raw("messages.prefix");

        for (String line : plugin.cfg().helpLines(canReload)) {
            p.sendMessage(prefix + line);
        }
        if (plugin.cfg().sitOnHeadEnabled()) {
            p.sendMessage(plugin.cfg().color(prefix + "&8• &f/friend sit <ник> &7— запрос на посадку на голову"));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Console senders get no suggestions, matching onCommand, which only serves players.
        if (!(sender instanceof Player)) return Collections.emptyList();
        Player p = (Player) sender;

        // The first-argument list mirrors the subcommands, hiding the sit commands when the
        // feature is off and reload without permission; aliases such as yes, no and del work but
        // are not offered.
        if (args.length == 1) {
            List<String> subs = new ArrayList<>();
            subs.add("help");
            subs.add("menu");
            subs.add("add");
            subs.add("accept");
            subs.add("deny");
            subs.add("remove");
            if (plugin.cfg().sitOnHeadEnabled()) {
                subs.add("sit");
                subs.add("sitaccept");
                subs.add("sitdeny");
            }
            if (p.hasPermission("inffriend.reload")) {
                subs.add("reload");
            }

            return filterStartsWith(subs, args[0]);
        }

        if (args.length == 2) {
            String sub = args[0].toLowerCase();

            // For sit only online friends are offered; for add every online player except the
            // sender is offered, friends included, even though add would reject them.
            if (sub.equals("add") || sub.equals("sit")) {
                List<String> names = new ArrayList<>();
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    if (pl.getUniqueId().equals(p.getUniqueId())) continue;
                    if (friends.areFriends(p.getUniqueId(), pl.getUniqueId())) {
                        names.add(pl.getName());
                    } else if (sub.equals("add")) {
                        names.add(pl.getName());
                    }
                }
                Collections.sort(names);
                return filterStartsWith(names, args[1]);
            }

            // These suggest every online player but the sender, without checking for a pending
            // request or friendship.
            if (sub.equals("accept") || sub.equals("deny") || sub.equals("remove") || sub.equals("del") || sub.equals("sitaccept") || sub.equals("sitdeny")) {
                List<String> names = new ArrayList<>();
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    if (pl.getUniqueId().equals(p.getUniqueId())) continue;
                    names.add(pl.getName());
                }
                // Sorting happens before filtering and the filter keeps order, so suggestions come
                // out in String natural order, where upper-case names sort before lower-case ones.
                Collections.sort(names);
                return filterStartsWith(names, args[1]);
            }
        }

        return Collections.emptyList();
    }

    /**
     * Keeps entries whose lower-cased form starts with the lower-cased prefix, so prefix Al keeps
     * both alex and Alice; a null or empty prefix keeps every non-null entry.
     */
    private List<String> filterStartsWith(List<String> list, String prefix) {
        if (prefix == null) prefix = "";
        String p = prefix.toLowerCase();
        List<String> out = new ArrayList<>();
        for (String s : list) {
            if (s == null) continue;
            if (s.toLowerCase().startsWith(p)) out.add(s);
        }
        return out;
    }
}
