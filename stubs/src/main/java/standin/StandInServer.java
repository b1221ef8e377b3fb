// The stand-in server for the Bukkit API: it holds the players, the plugin, its commands and
// listeners, and makes the calls a host makes. Tests and standin.Console drive the plugin through it.
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final File folder;
    private final Consumer<String> out;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Registration> handlers = new ArrayList<>();
    private final List<Thread> tasks = new ArrayList<>();
    private JavaPlugin plugin;

    /** An @EventHandler method and the listener it is called on. */
    private record Registration(Listener listener, Method method) {}

    /** The console: it holds every permission and prints what it is told. */
    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { print("[console] " + ChatColor.stripColor(message)); }
        public boolean hasPermission(String permission) { return true; }
        public String getName() { return "CONSOLE"; }
    };

    /** folder holds plugins/ as a server's working folder does; out gets each line the server prints. */
    public StandInServer(File folder, Consumer<String> out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    void print(String line) {
        synchronized (out) { out.accept(line); }
    }

    // ---- what a host does ----

    /** Reads plugin.yml from the loader, creates the main class and enables it. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile d;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalArgumentException("no plugin.yml");
            d = new PluginDescriptionFile(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        Map<String, PluginCommand> commands = new HashMap<>();
        for (String c : d.getCommands()) commands.put(c.toLowerCase(), new PluginCommand(c));
        Logger log = Logger.getAnonymousLogger();
        log.setUseParentHandlers(false);
        log.addHandler(new Handler() {
            public void publish(LogRecord r) { print("[" + d.getName() + "] " + r.getLevel() + ": " + r.getMessage()); }
            public void flush() {}
            public void close() {}
        });
        // The stand-ins for ItemsAdder and Oraxen are loaded when their items.yml exists.
        for (String other : List.of("ItemsAdder", "Oraxen")) {
            File data = new File(folder, "plugins/" + other);
            if (!new File(data, "items.yml").exists()) continue;
            plugins.put(other, new Plugin() {
                public String getName() { return other; }
                public File getDataFolder() { return data; }
            });
            print("[server] loaded the stand-in for " + other);
        }
        plugin = (JavaPlugin) Class.forName(d.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, d, new File(folder, "plugins/" + d.getName()), log, commands);
        plugins.put(d.getName(), plugin);
        plugin.onEnable();
        return plugin;
    }

    /** Waits for the async tasks, then disables the plugin. */
    public void stop() {
        awaitTasks();
        plugin.onDisable();
    }

    public void awaitTasks() {
        List<Thread> copy;
        synchronized (tasks) { copy = new ArrayList<>(tasks); }
        for (Thread t : copy) {
            try { t.join(15000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
    }

    public StandInPlayer join(String name) {
        StandInPlayer p = players.computeIfAbsent(name.toLowerCase(), k -> new StandInPlayer(this, name,
                offlineId(name), new Location(16 * players.size(), 64, 0)));
        p.online = true;
        print("[server] " + p.getName() + " joined");
        return p;
    }

    public void quit(String name) {
        StandInPlayer p = online(name);
        callEvent(new PlayerQuitEvent(p));
        p.eject();
        for (StandInPlayer other : players.values()) other.passengers.remove(p);
        p.view = null;
        p.online = false;
        p.playedBefore = true;
        print("[server] " + p.getName() + " left");
    }

    public void op(String name) { online(name).op = true; }

    /** The sender types a command line such as "/friend add Bob". */
    public void command(CommandSender sender, String line) {
        String[] parts = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand c = plugin == null ? null : plugin.getCommand(parts[0]);
        if (c == null || c.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        c.getExecutor().onCommand(sender, c, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** The completions for a partly typed line; a trailing space starts an empty argument. */
    public List<String> tab(CommandSender sender, String line) {
        String[] parts = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand c = plugin == null ? null : plugin.getCommand(parts[0]);
        if (c == null || c.getTabCompleter() == null) return List.of();
        return c.getTabCompleter().onTabComplete(sender, c, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    /** A click on a slot of the inventory the player has open, with the action a server gives it. */
    public void click(String name, int slot, ClickType click) {
        StandInPlayer p = online(name);
        StandInInventory view = p.view;
        if (view == null) throw new IllegalStateException(name + " has no inventory open");
        if (slot < 0 || slot >= view.getSize()) throw new IllegalArgumentException("no slot " + slot);
        // The action depends only on the click type and on whether the slot holds an item, because
        // there is no cursor here, so the PLACE and SWAP actions a server gives never arise.
        InventoryAction action = switch (click) {
            case SHIFT_LEFT, SHIFT_RIGHT -> InventoryAction.MOVE_TO_OTHER_INVENTORY;
            case NUMBER_KEY -> InventoryAction.HOTBAR_SWAP;
            case DOUBLE_CLICK -> InventoryAction.COLLECT_TO_CURSOR;
            default -> view.getItem(slot) == null ? InventoryAction.NOTHING
                    : click == ClickType.RIGHT ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        };
        InventoryClickEvent e = new InventoryClickEvent(p, view, slot, click, action, null);
        callEvent(e);
        if (e.isCancelled()) print("[" + p.getName() + "] click on slot " + slot + " refused");
    }

    public void drag(String name) {
        StandInPlayer p = online(name);
        if (p.view == null) throw new IllegalStateException(name + " has no inventory open");
        InventoryDragEvent e = new InventoryDragEvent(p, p.view);
        callEvent(e);
        if (e.isCancelled()) print("[" + p.getName() + "] drag refused");
    }

    public void sneak(String name) { callEvent(new PlayerToggleSneakEvent(online(name), true)); }

    /** name right-clicks the player other. */
    public void interact(String name, String other) {
        callEvent(new PlayerInteractEntityEvent(online(name), online(other)));
    }

    public StandInPlayer online(String name) {
        StandInPlayer p = players.get(name.toLowerCase());
        if (p == null || !p.online) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    public void callEvent(Event event) {
        // Handlers run in registration order and still run after the event is cancelled, where
        // Bukkit orders them by priority and skips those marked ignoreCancelled.
        for (Registration h : handlers) {
            if (!h.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                // A handler's exception stops the dispatch and reaches the caller, where Bukkit
                // logs it and goes on with the other handlers.
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ---- the API the plugin calls ----

    public Player getPlayerExact(String name) {
        StandInPlayer p = players.get(name.toLowerCase());
        return p != null && p.online ? p : null;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer p = players.get(name.toLowerCase());
        // An unknown name gets the offline UUID with no profile lookup, and the new player is not
        // kept, so each call gives a fresh object.
        return p != null ? p : new StandInPlayer(this, name, offlineId(name), null);
    }

    /** The UUID a server without sign-in gives a name. */
    private static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer p : players.values()) if (p.getUniqueId().equals(id)) return p;
        return new StandInPlayer(this, null, id, null);
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values().stream().filter(p -> p.online).toList();
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored, where Bukkit keeps it as the inventory's holder.
        return new StandInInventory(size, title);
    }

    public PluginManager getPluginManager() { return this; }
    public BukkitScheduler getScheduler() { return this; }

    public void registerEvents(Listener listener, Plugin owner) {
        // Only public methods are found, and the owner is ignored, where Bukkit also finds
        // non-public handlers declared on the listener's class.
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
                    && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                handlers.add(new Registration(listener, m));
            }
        }
    }

    public Plugin getPlugin(String name) { return plugins.get(name); }

    public BukkitTask runTaskAsynchronously(Plugin owner, Runnable task) {
        // Each task gets a thread of its own instead of a pooled one, and the returned task
        // answers false whatever the thread does.
        Thread t = new Thread(task, owner.getName() + " async task");
        synchronized (tasks) { tasks.add(t); }
        t.start();
        return () -> false;
    }
}
