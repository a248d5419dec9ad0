// Paper API stand-in, not served here.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public record Block(World world, List<Integer> position) {
    public Material getType() {
        return world.blocks.getOrDefault(position, Material.AIR);
    }

    public void setType(Material type) {
        world.blocks.put(position, type);
        if (type != Material.CHEST) {
            world.inventories.remove(position);
        }
    }

    /**
     * Non-chest blocks give null here; Bukkit always returns a BlockState.
     */
    public Chest getState() {
        return getType() == Material.CHEST ? new Chest(world.inventories.computeIfAbsent(position, p -> new Inventory(27))) : null;
    }
}
