// Stand-in for the Bukkit server API: only the members the InfFriend plugin calls.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Location;

public interface Entity {
    Location getLocation();
    boolean teleport(Location location);
    List<Entity> getPassengers();
    /** False when this entity already carries a passenger. */
    boolean addPassenger(Entity passenger);
    boolean eject();
}
