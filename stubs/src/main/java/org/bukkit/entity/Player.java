// Paper API stand-in, not served here.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final Inventory inventory = new Inventory(41);
    private Location location;

    public Player(String name, Location location) {
        super(name);
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * Always succeeds and fires no teleport event, unlike Bukkit, where a cancelled teleport
     * returns false.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        System.out.println("[" + getName() + "] oye " + sound);
    }
}
