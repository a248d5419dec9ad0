/*
 * Checks the death-chest plug-in through the stub server: each test kills the player at a chosen X
 * and Z at height 64 through die, then reads the world's blocks, chest inventories, the event's
 * drops and the player's newest message. JUnit builds a new instance per test, so the world and
 * player start empty each time, and load calls loadPlugin before every test so commands and event
 * handlers are in place.
 */
package com.syrivik.deathreturn;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DeathReturnPluginTest {
    private final Server server = new Server();
    private final World world = new World();
    private final Player player = new Player("Alex", new Location(world, 0, 64, 0));

    @BeforeEach
    void load() throws Exception {
        server.loadPlugin();
    }

    /**
     * Teleports before building the event, because chests land where the player stands; the event
     * copies the non-empty inventory slots as drops when it is constructed.
     */
    private PlayerDeathEvent die(int x, int z) throws Exception {
        player.teleport(new Location(world, x, 64, z));
        PlayerDeathEvent event = new PlayerDeathEvent(player);
        server.getPluginManager().callEvent(event);
        return event;
    }

    private Material at(int x, int z) {
        return world.getBlockAt(x, 64, z).getType();
    }

    private void lastSaid(String text) {
        // Only the newest message is checked, with contains; an empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        assertTrue(player.messages.get(player.messages.size() - 1).contains(text), text);
    }

    @Test
    void deathPutsTheInventoryIntoTwoChests() throws Exception {
        player.getInventory().setItem(19, new ItemStack(Material.DIAMOND, 19));
        player.getInventory().setItem(20, new ItemStack(Material.STONE, 20));
        // CAVE_AIR passes Material.isAir, so this spot still counts as free for the second chest.
        world.getBlockAt(1, 64, 0).setType(Material.CAVE_AIR);
        PlayerDeathEvent event = die(0, 0);
        assertEquals(new ItemStack(Material.DIAMOND, 19), world.getBlockAt(0, 64, 0).getState().getInventory().getContents()[0]);
        assertEquals(new ItemStack(Material.STONE, 20), world.getBlockAt(1, 64, 0).getState().getInventory().getContents()[0]);
        assertTrue(event.getDrops().isEmpty());
        assertArrayEquals(new ItemStack[41], player.getInventory().getContents());
        lastSaid("Has muerto");
    }

    @Test
    void aTakenSpotUsesTheScanOrNothing() throws Exception {
        // A 5 by 5 square of stone around the origin blocks the death spot and every spot the
        // plug-in tries, so the item stays a normal drop.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                world.getBlockAt(x, 64, z).setType(Material.STONE);
            }
        }
        player.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 1));
        assertEquals(List.of(new ItemStack(Material.DIAMOND, 1)), die(0, 0).getDrops());
        lastSaid("No se pudieron colocar");
        assertFalse(world.blocks.containsValue(Material.CHEST));
        server.dispatchCommand(player, "deathchests");
        lastSaid("No tienes cofres activos");

        // Only the death block is taken here; the assertion pins the scan's first free pair at X 8
        // and 9, Z -2.
        world.getBlockAt(10, 64, 0).setType(Material.STONE);
        die(10, 0);
        assertEquals(List.of(Material.CHEST, Material.CHEST), List.of(at(8, -2), at(9, -2)));
    }

    @Test
    void chestsExpireAfter12000TicksLeavingReplacedBlocks() throws Exception {
        die(0, 0);
        server.tick(11999);
        assertEquals(Material.CHEST, at(0, 0));
        // Stone over the second chest's spot survives expiry, so removal skips blocks that are no
        // longer chests.
        world.getBlockAt(1, 64, 0).setType(Material.STONE);
        server.tick(1);
        assertEquals(List.of(Material.AIR, Material.STONE), List.of(at(0, 0), at(1, 0)));
        lastSaid("han desaparecido");
        server.dispatchCommand(player, "deathchests");
        lastSaid("No tienes cofres activos");
    }

    @Test
    void deathChestsListsEachPair() throws Exception {
        die(0, 0);
        die(5, -3);
        server.dispatchCommand(player, "deathchests");
        // Numbered from 1 in death order, one line per death naming the first chest's block.
        assertEquals(List.of("Cofre #1 en X:0 Y:64 Z:0", "Cofre #2 en X:5 Y:64 Z:-3"), player.messages.subList(player.messages.size() - 2, player.messages.size()));
    }

    @Test
    void volverReturnsToTheLastDeath() throws Exception {
        server.dispatchCommand(player, "volver");
        lastSaid("No tienes un lugar de muerte");
        die(7, 3);
        player.teleport(new Location(world, 100, 70, 100));
        server.dispatchCommand(player, "volver");
        // Location.toString prints only x y z, so this pins the exact death block.
        assertEquals("7.0 64.0 3.0", player.getLocation().toString());
    }

    @Test
    void theConsoleIsRefused() {
        CommandSender console = new CommandSender("Consola");
        server.dispatchCommand(console, "volver");
        assertEquals(List.of("Este comando solo puede ser usado por jugadores."), console.messages);
    }

    @Test
    void disablingRemovesEveryTrackedChest() throws Exception {
        die(0, 0);
        die(0, 5);
        server.disablePlugin();
        assertFalse(world.blocks.containsValue(Material.CHEST));
    }
}
