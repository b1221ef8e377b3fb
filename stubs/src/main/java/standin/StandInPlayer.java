// Part of the stand-in server for the Bukkit API: a player, online or not.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A player known to the server, or one looked up by a name or UUID that never joined. */
public class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID id;
    /** Every message this player got, colour codes stripped; clickable parts carry their command. */
    public final List<String> messages = new ArrayList<>();
    public double health = 20;
    boolean online;
    boolean playedBefore;
    boolean op;
    StandInInventory view;
    private Location location;
    final List<Entity> passengers = new ArrayList<>();

    StandInPlayer(StandInServer server, String name, UUID id, Location location) {
        this.server = server;
        this.name = name;
        this.id = id;
        this.location = location;
    }

    public String getName() { return name; }
    public UUID getUniqueId() { return id; }
    public boolean isOnline() { return online; }
    public boolean hasPlayedBefore() { return playedBefore; }
    public Player getPlayer() { return online ? this : null; }
    /**
     * Every permission is held exactly when op is set, where Bukkit checks each node and its
     * default.
     */
    public boolean hasPermission(String permission) { return op; }
    public Location getLocation() { return location; }
    public double getHealth() { return health; }

    public AttributeInstance getAttribute(Attribute attribute) {
        // Any attribute gives a fixed value of 20, whatever the player's state.
        return () -> 20.0;
    }

    /** The inventory this player has open, or null. */
    public StandInInventory getOpenInventory() { return view; }

    public void sendMessage(String message) {
        String text = ChatColor.stripColor(message);
        messages.add(text);
        server.print("[" + name + "] " + text);
    }

    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StringBuilder b = new StringBuilder();
                for (BaseComponent c : components) {
                    b.append(c.toPlainText());
                    if (c.getClickEvent() != null) {
                        b.append(" <").append(c.getClickEvent().getAction().name().toLowerCase())
                                .append(": ").append(c.getClickEvent().getValue()).append('>');
                    }
                }
                StandInPlayer.this.sendMessage(b.toString());
            }
        };
    }

    public boolean teleport(Location to) {
        this.location = to;
        server.print("[" + name + "] teleported to " + to);
        return true;
    }

    public List<Entity> getPassengers() { return new ArrayList<>(passengers); }

    public boolean addPassenger(Entity passenger) {
        // Only one passenger at a time, and it must be a Player, where Bukkit lets an entity carry
        // several entities.
        if (!passengers.isEmpty() || passenger == this) return false;
        passengers.add(passenger);
        server.print("[" + ((Player) passenger).getName() + "] sits on the head of " + name);
        return true;
    }

    public boolean eject() {
        if (passengers.isEmpty()) return false;
        for (Entity e : passengers) server.print("[" + name + "] throws off " + ((Player) e).getName());
        passengers.clear();
        return true;
    }

    public InventoryView openInventory(Inventory inventory) {
        view = (StandInInventory) inventory;
        server.print("[" + name + "] opens " + view.describe());
        return view;
    }

    public void closeInventory() {
        if (view == null) return;
        view = null;
        server.print("[" + name + "] closes the inventory");
    }

    /**
     * Does nothing here, where Bukkit resends the inventory to the client.
     */
    public void updateInventory() {}
}
