/*
 * Handles /fmsg, a private line from one player to a friend who is online, and its tab completion.
 * onCommand runs its checks in a fixed order and stops at the first failure, answering only the
 * sender: the sender must be a player, private messages must be enabled, there must be at least
 * two arguments, the target must be online under that exact name, and the two must be friends.
 * Only then is the text joined from the remaining arguments and shown to both players with their
 * own framing. Completion offers online friends whose names start with what was typed.
 */
package com.fenveza.inffriend.commands;

import com.fenveza.inffriend.InfFriendPlugin;
import com.fenveza.inffriend.friend.FriendService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * /fmsg <друг> <сообщение> — личное сообщение другу, который сейчас онлайн.
 * The message text is sent as typed; colour codes in it are not applied.
 */
public class FriendMsgCommand implements CommandExecutor, TabCompleter {

    private final InfFriendPlugin plugin;
    private final FriendService friends;

    public FriendMsgCommand(InfFriendPlugin plugin, FriendService friends) {
        this.plugin = plugin;
        this.friends = friends;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(plugin.cfg().msg("only-players"));
            return true;
        }
        Player p = (Player) sender;

        if (!plugin.cfg().privateMessagesEnabled()) {
            p.sendMessage(plugin.cfg().msg("feature-disabled"));
            return true;
        }

        // The raw prefix is coloured together with each line's fixed part, so its '&' codes are
        // translated once, along with the frame.
        String prefix = plugin.cfg().raw("messages.prefix");
        if (args.length < 2) {
            p.sendMessage(plugin.cfg().color(prefix + "&cИспользование: &f/fmsg <ник> <сообщение>"));
            return true;
        }

        Player target = Bukkit.getPlayerExact(args[0]);
        // The online check comes before the friendship check, so an offline friend and an offline
        // stranger both get player-offline, never not-friends.
        if (target == null) {
            p.sendMessage(plugin.cfg().msg("player-offline"));
            return true;
        }
        if (!friends.areFriends(p.getUniqueId(), target.getUniqueId())) {
            p.sendMessage(plugin.cfg().msg("not-friends"));
            return true;
        }

        // Every argument after the name is joined with single spaces: "/fmsg Bob привет, друг"
        // gives the args [Bob, привет,, друг] and the text "привет, друг".
        String text = String.join(" ", Arrays.copyOfRange(args, 1, args.length));
        // The text is appended after color() has run, so '&' codes the player typed stay literal
        // in both copies.
        target.sendMessage(plugin.cfg().color(prefix + "&d✉ &f" + p.getName() + " &7→ &fтебе&7: &f") + text);
        p.sendMessage(plugin.cfg().color(prefix + "&d✉ &fты &7→ &f" + target.getName() + "&7: &f") + text);
        return true;
    }

    /**
     * The first argument offers online friends; the message itself gets no suggestions.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Console senders get nothing, and so does every argument after the first.
        if (!(sender instanceof Player) || args.length != 1) return Collections.emptyList();
        Player p = (Player) sender;

        List<String> names = new ArrayList<>();
        for (Player pl : Bukkit.getOnlinePlayers()) {
            // The prefix match ignores case, so "/fmsg b" offers Bob.
            if (friends.areFriends(p.getUniqueId(), pl.getUniqueId())
                    && pl.getName().toLowerCase().startsWith(args[0].toLowerCase())) {
                names.add(pl.getName());
            }
        }
        // Sorting keeps suggestions in alphabetical order, whatever order the server lists online
        // players in.
        Collections.sort(names);
        return names;
    }
}
