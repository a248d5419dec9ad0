// Paper API stand-in, not served here.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Drops default to every non-null slot of the player's inventory, in a mutable list.
 */
public record PlayerDeathEvent(Player player, List<ItemStack> drops) {
    public PlayerDeathEvent(Player player) {
        this(player, new ArrayList<>(Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).toList()));
    }

    public Player getEntity() {
        return player;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
