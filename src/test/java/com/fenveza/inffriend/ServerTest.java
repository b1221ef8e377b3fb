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
abstract class ServerTest {

    @TempDir
    File dir;

    /** Every line the server printed: messages, inventories, the plugin's log. */
    final List<String> out = Collections.synchronizedList(new ArrayList<String>());

    StandInServer server;
    InfFriendPlugin plugin;

    void start() throws Exception {
        server = new StandInServer(dir, out::add);
        plugin = (InfFriendPlugin) server.load(getClass().getClassLoader());
    }

    File dataFile(String name) {
        return new File(dir, "plugins/InfFriend/" + name);
    }

    /** Sets a value in config.yml before start; the bundled file is the base. */
    void config(String path, Object value) throws IOException {
        File f = dataFile("config.yml");
        if (!f.exists()) {
            f.getParentFile().mkdirs();
            try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
                Files.copy(in, f.toPath());
            }
        }
        YamlConfiguration y = YamlConfiguration.loadConfiguration(f);
        y.set(path, value);
        y.save(f);
    }

    /** A request and its acceptance, as the two players type them. */
    void befriend(StandInPlayer a, StandInPlayer b) {
        server.command(a, "/friend add " + b.getName());
        server.command(b, "/friend accept " + a.getName());
    }

    static String last(StandInPlayer p) {
        return p.messages.get(p.messages.size() - 1);
    }
}
