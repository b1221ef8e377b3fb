package com.fenveza.inffriend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/**
 * Loads the plugin from the test class path on the stand-in server, in a fresh working folder.
 */
public abstract class ServerTest {

    @TempDir
    protected File dir;

    /** Every line the server printed: messages, inventories, the plugin's log. */
    protected final List<String> out = Collections.synchronizedList(new ArrayList<String>());

    protected StandInServer server;
    protected InfFriendPlugin plugin;

    /** The update check goes to a closed port on this machine unless a test points it elsewhere. */
    static final String NO_UPDATES = "http://127.0.0.1:9/version.txt";

    protected void start() throws Exception {
        if (!dataFile("config.yml").exists()) config("update.url", NO_UPDATES);
        load();
    }

    /** A new server on the same folder; config.yml is left as it is. */
    protected void load() throws Exception {
        server = new StandInServer(dir, out::add);
        plugin = (InfFriendPlugin) server.load(getClass().getClassLoader());
    }

    protected File dataFile(String name) {
        return new File(dir, "plugins/InfFriend/" + name);
    }

    /** Sets a value in config.yml before start; the bundled file is the base. */
    protected void config(String path, Object value) throws IOException {
        File f = dataFile("config.yml");
        boolean fresh = !f.exists();
        if (fresh) {
            f.getParentFile().mkdirs();
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(in, f.toPath());
            }
        }
        YamlConfiguration y = YamlConfiguration.loadConfiguration(f);
        if (fresh) y.set("update.url", NO_UPDATES);
        y.set(path, value);
        y.save(f);
    }

    /** A request and its acceptance, as the two players type them. */
    protected void befriend(StandInPlayer a, StandInPlayer b) {
        server.command(a, "/friend add " + b.getName());
        server.command(b, "/friend accept " + a.getName());
    }

    protected static String last(StandInPlayer p) {
        return p.messages.get(p.messages.size() - 1);
    }
}
