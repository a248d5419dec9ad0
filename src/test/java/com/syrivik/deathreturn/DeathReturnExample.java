/*
 * Runs the plug-in on the stub server as a printed walkthrough: Steve dies with diamonds in slot 0
 * and stone in slot 30, and the contents of the chest blocks at X 10 and 11 are printed. It then
 * sends /deathchests, /volver after a teleport to 100 70 -5, and /volver from the console. Next it
 * advances 12000 ticks to show the block map after the chests expire, repeats /deathchests and
 * disables the plug-in.
 */
package com.syrivik.deathreturn;

import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

/** Ejemplo: hace la parte del servidor y recorre cada trabajo del plug-in. */
public class DeathReturnExample {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        World world = new World();
        // Must run before dispatchCommand, which reads the command map that loadPlugin fills.
        server.loadPlugin();
        Player steve = new Player("Steve", new Location(world, 10, 64, 10));
        steve.getInventory().setItem(0, new ItemStack(Material.DIAMOND, 3));
        steve.getInventory().setItem(30, new ItemStack(Material.STONE, 64));
        server.getPluginManager().callEvent(new PlayerDeathEvent(steve));
        for (int x = 10; x <= 11; x++) {
            System.out.println("Cofre en X:" + x + " Y:64 Z:10: " + Arrays.stream(world.getBlockAt(x, 64, 10).getState().getInventory().getContents()).filter(Objects::nonNull).toList());
        }
        server.dispatchCommand(steve, "deathchests");
        steve.teleport(new Location(world, 100, 70, -5));
        server.dispatchCommand(steve, "volver");
        System.out.println("Steve está en " + steve.getLocation());
        server.dispatchCommand(new CommandSender("Consola"), "volver");
        server.tick(12000);
        System.out.println("Tras 12000 ticks: " + world.blocks);
        server.dispatchCommand(steve, "deathchests");
        server.disablePlugin();
    }
}
