// Paper API stand-in, not served here.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.Inventory;

public class World {
    public final Map<List<Integer>, Material> blocks = new HashMap<>();
    public final Map<List<Integer>, Inventory> inventories = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, List.of(x, y, z));
    }

    /**
     * Only prints a line; in Bukkit the particles are sent to nearby players.
     */
    public void spawnParticle(Particle particle, Location loc, int count, double dx, double dy, double dz, double speed) {
        System.out.println("[mundo] " + count + " " + particle + " en " + loc);
    }

    public void playSound(Location loc, Sound sound, float volume, float pitch) {
        System.out.println("[mundo] " + sound + " en " + loc);
    }
}
