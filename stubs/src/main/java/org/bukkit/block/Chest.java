// Paper API stand-in, not served here.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public record Chest(Inventory inventory) {
    public Inventory getInventory() {
        return inventory;
    }
}
