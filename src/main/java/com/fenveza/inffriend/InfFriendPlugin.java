/*
 * Wires the plugin together when the server enables it. It writes the default config if it is
 * absent, builds the config wrapper, loads friend data from a YAML repository, and creates the
 * friend and sit request services. It then registers four event listeners and the two command
 * handlers and starts an asynchronous update check. The services are created once and handed out
 * by reference. FriendCommand reads the config through cfg() on each call, so it sees whatever
 * object reloadAll installs.
 */
package com.fenveza.inffriend;

import com.fenveza.inffriend.commands.FriendCommand;
import com.fenveza.inffriend.commands.FriendMsgCommand;
import com.fenveza.inffriend.config.PluginConfig;
import com.fenveza.inffriend.friend.FriendRequestService;
import com.fenveza.inffriend.friend.FriendService;
import com.fenveza.inffriend.gui.MenuListener;
import com.fenveza.inffriend.listeners.LastSeenListener;
import com.fenveza.inffriend.listeners.SitOnHeadListener;
import com.fenveza.inffriend.listeners.SitShiftEjectListener;
import com.fenveza.inffriend.sit.SitRequestService;
import com.fenveza.inffriend.storage.YamlFriendRepository;
import com.fenveza.inffriend.update.UpdateChecker;

import org.bukkit.plugin.java.JavaPlugin;

public final class InfFriendPlugin extends JavaPlugin {

    private PluginConfig cfg;
    private FriendService friends;
    private FriendRequestService requests;
    private SitRequestService sitRequests;

    @Override
    public void onEnable() {
        // Must run before PluginConfig is built so the wrapper reads a config file that exists on
        // disk.
        saveDefaultConfig();
        this.cfg = new PluginConfig(this);

        YamlFriendRepository repo = new YamlFriendRepository(this);
        // Loading happens before the services and handlers are built, so the first command already
        // sees stored friendships.
        repo.load();

        this.friends = new FriendService(repo);
        this.requests = new FriendRequestService();
        this.sitRequests = new SitRequestService();

        getServer().getPluginManager().registerEvents(new MenuListener(this), this);
        getServer().getPluginManager().registerEvents(new LastSeenListener(friends), this);
        getServer().getPluginManager().registerEvents(new SitShiftEjectListener(this), this);
        getServer().getPluginManager().registerEvents(new SitOnHeadListener(this, friends), this);

        FriendCommand friendCmd = new FriendCommand(this, friends, requests);
        getCommand("friend").setExecutor(friendCmd);
        getCommand("friend").setTabCompleter(friendCmd);

        FriendMsgCommand msgCmd = new FriendMsgCommand(this, friends);
        getCommand("fmsg").setExecutor(msgCmd);
        getCommand("fmsg").setTabCompleter(msgCmd);

        UpdateChecker.checkAsync(this, cfg.updateUrl());

        getLogger().info("InfFriend enabled");
    }

    @Override
    public void onDisable() {
        // Only the friend repository is saved here; this method persists neither request service.
        friends.repo().save();
    }

    /**
     * Rereads config.yml and rebuilds the wrapper, while services, listeners and repository data
     * keep their current state and the update check is not repeated.
     */
    public void reloadAll() {
        reloadConfig();
        this.cfg = new PluginConfig(this);
    }

    public PluginConfig cfg() { return cfg; }
    public FriendService friends() { return friends; }
    public FriendRequestService requests() { return requests; }
    public SitRequestService sitRequests() { return sitRequests; }
}
