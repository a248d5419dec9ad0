/*
 * Turns a player's death into a pair of chests holding their inventory and lets them find those
 * chests again. On PlayerDeathEvent, onPlayerDeath looks for two free air blocks near the death
 * spot, fills them as chests and records the pair per player in playerDeathChests. It also stores
 * the death spot in deathLocations and schedules a task that removes the chests after
 * CHEST_DURATION ticks. The /volver command reads deathLocations, and /deathchests reads
 * playerDeathChests. Both maps live only in memory, so they are empty after every restart.
 */
package com.syrivik.deathreturn;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class DeathReturnPlugin extends JavaPlugin implements Listener {

    // Mapa para almacenar las coordenadas de los cofres por jugador
    private final Map<UUID, List<Location[]>> playerDeathChests = new HashMap<>();

    // Mapa para almacenar la última ubicación de muerte de cada jugador
    private final Map<UUID, Location> deathLocations = new HashMap<>();

    // Duración del cofre en ticks; 12000 ticks = 10 minutos
    private final long CHEST_DURATION = 12000L;

    // Formateador de fecha y hora para los logs
    private final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");

    @Override
    public void onEnable() {
        // Registering the plugin itself as the listener is what routes PlayerDeathEvent to
        // onPlayerDeath.
        getServer().getPluginManager().registerEvents(this, this);
        getLogger().info("[DeathReturnPlugin] Habilitado!");
    }

    @Override
    public void onDisable() {
        // Limpiar cofres activos al desactivar el plugin
        getLogger().info("[DeathReturnPlugin] Deshabilitado. Limpiando cofres activos...");
        // Only chests still tracked in the map are cleared; pairs whose timer already ran were
        // removed from their lists earlier.
        for (List<Location[]> chestsList : playerDeathChests.values()) {
            for (Location[] pair : chestsList) {
                removeChests(pair);
            }
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Location deathLoc = player.getLocation();

        // Almacenar la ubicación de muerte
        deathLocations.put(player.getUniqueId(), deathLoc);

        // Obtener una copia del inventario completo
        ItemStack[] items = player.getInventory().getContents().clone();

        // Crear los cofres dobles y distribuir items
        Location[] chestPair = createDeathChests(deathLoc, items);

        // The method returns before drops and inventory are touched, so if no chests fit, the
        // death behaves like a normal one.
        if (chestPair == null) {
            player.sendMessage(Component.text("§cNo se pudieron colocar cofres por falta de espacio.", NamedTextColor.RED));
            return;
        }

        // Limpiar el drop por defecto
        event.getDrops().clear();
        // The chests are filled before the inventory is cleared. Together with clearing the drops,
        // this leaves the chests as the only copy of the items.
        player.getInventory().clear();

        // Almacenar los cofres creados para el jugador
        playerDeathChests.computeIfAbsent(player.getUniqueId(), k -> new ArrayList<>()).add(chestPair);

        // Notificar al jugador
        player.sendMessage(Component.text("§c☠ ¡Has muerto! Tus items están en cofres dobles. Desaparecerán en 10 minutos.", NamedTextColor.RED));
        player.playSound(player.getLocation(), Sound.ENTITY_WITHER_SPAWN, 1.0f, 1.0f);

        // Mostrar efectos visuales en los cofres
        displayParticleEffect(chestPair);

        // Registrar el log de muerte
        logDeath(player, deathLoc);

        // Programar la eliminación del cofre después de 10 minutos
        new BukkitRunnable() {
            @Override
            public void run() {
                // The task captures this death's chestPair, so each death removes only its own
                // pair even when several deaths overlap.
                removeChests(chestPair);
                // The list always exists here, because computeIfAbsent created it before the task
                // was scheduled. Removing the pair is what makes it disappear from /deathchests.
                playerDeathChests.get(player.getUniqueId()).remove(chestPair);

                // Notificación de eliminación
                player.sendMessage(Component.text("§cTus cofres de muerte han desaparecido.", NamedTextColor.RED));
                player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1.0f, 1.0f);
            }
        }.runTaskLater(this, CHEST_DURATION);
    }

    private Location[] createDeathChests(Location loc, ItemStack[] items) {
        // Buscar dos ubicaciones adyacentes libres
        Location loc1 = loc.clone();
        Location loc2 = loc.clone().add(1, 0, 0); // Intento inicial

        // The first try is the death block plus the block one step along +X. The wider search
        // below runs only if either of them is not air.
        if (!isAir(loc1) || !isAir(loc2)) {
            // Intentar encontrar ubicaciones libres alrededor
            boolean found = false;
            // The search scans a 5x5 square at the death height, with dx as the outer loop, and
            // stops at the first spot whose +X neighbour is also air. Example: with dx=-2 and
            // dz=-2 free, loc1 is offset (-2,0,-2) and loc2 is offset (-1,0,-2). The !found checks
            // end both loops before loc1 and loc2 can be reassigned.
            for (int dx = -2; dx <= 2 && !found; dx++) {
                for (int dz = -2; dz <= 2 && !found; dz++) {
                    loc1 = loc.clone().add(dx, 0, dz);
                    loc2 = loc1.clone().add(1, 0, 0);
                    if (isAir(loc1) && isAir(loc2)) {
                        found = true;
                    }
                }
            }
            // If no pair in the square is free, null tells onPlayerDeath to fall back to vanilla
            // drops.
            if (!found) {
                return null;
            }
        }

        // Colocar los cofres
        Chest chest1 = setChest(loc1);
        Chest chest2 = setChest(loc2);

        // Distribuir los items entre los dos cofres
        distributeItems(items, chest1, chest2);

        return new Location[]{loc1, loc2};
    }

    private void distributeItems(ItemStack[] items, Chest chest1, Chest chest2) {
        // Slots are split by index, not by item count. For a 41-slot array, mitad is 20, so slots
        // 0–19 go to chest1 and slots 20–40 go to chest2. Empty (null) slots are skipped.
        int mitad = items.length / 2;
        for (int i = 0; i < items.length; i++) {
            if (items[i] == null) continue;
            if (i < mitad) {
                chest1.getInventory().addItem(items[i]);
            } else {
                chest2.getInventory().addItem(items[i]);
            }
        }
    }

    private boolean isAir(Location loc) {
        // Any kind of air, cave air included, counts as a free spot.
        return loc.getBlock().getType().isAir();
    }

    /**
     * setType runs first so that getState returns chest state; the cast depends on the block now
     * being a chest.
     */
    private Chest setChest(Location loc) {
        Block block = loc.getBlock();
        block.setType(Material.CHEST);
        return (Chest) block.getState();
    }

    private void removeChests(Location[] pair) {
        for (Location loc : pair) {
            Block b = loc.getBlock();
            // A block is cleared only if it is still a chest, so a block that was changed to
            // something else in the meantime is left alone.
            if (b.getType() == Material.CHEST) {
                b.setType(Material.AIR);
            }
        }
    }

    /**
     * The offset of 0.5 centres the smoke and the sound in the chest block instead of at its
     * corner.
     */
    private void displayParticleEffect(Location[] pair) {
        for (Location loc : pair) {
            // Copia para no desplazar la ubicación guardada del cofre
            Location center = loc.clone().add(0.5, 0.5, 0.5);
            loc.getWorld().spawnParticle(Particle.SMOKE, center, 10, 0.3, 0.5, 0.3, 0.01);
            loc.getWorld().playSound(center, Sound.BLOCK_NOTE_BLOCK_PLING, 1.0f, 1.0f);
        }
    }

    private void logDeath(Player player, Location loc) {
        // The time comes from the server's local clock and is formatted with the dtf pattern.
        String time = dtf.format(LocalDateTime.now());
        getLogger().info("[DeathReturn] " + player.getName() + " murió en X:" + loc.getBlockX() + " Y:" + loc.getBlockY() + " Z:" + loc.getBlockZ() + " a las " + time);
    }

    // Comandos para volver al lugar de muerte o verificar los cofres
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Both command names share this one handler, and the switch compares them in lower case.
        if (sender instanceof Player player) {
            switch (command.getName().toLowerCase()) {
                case "volver":
                    return handleVolverCommand(player);
                case "deathchests":
                    return handleDeathChestsCommand(player);
            }
        } else {
            sender.sendMessage(Component.text("Este comando solo puede ser usado por jugadores.", NamedTextColor.RED));
            return true;
        }
        // Returning false for any other command name from a player makes Bukkit show that
        // command's usage text.
        return false;
    }

    private boolean handleVolverCommand(Player player) {
        // deathLocations holds only the most recent death, because each death overwrites it, and
        // it is never cleared. So /volver works even after the chests have gone.
        if (!deathLocations.containsKey(player.getUniqueId())) {
            player.sendMessage(Component.text("§cNo tienes un lugar de muerte registrado.", NamedTextColor.RED));
            return true;
        }

        Location deathLoc = deathLocations.get(player.getUniqueId());
        player.teleport(deathLoc);
        player.sendMessage(Component.text("§a¡Has vuelto a tu lugar de muerte!", NamedTextColor.GREEN));
        player.playSound(deathLoc, Sound.ENTITY_PLAYER_LEVELUP, 1.0f, 1.0f);

        displayReturnParticles(deathLoc);
        return true;
    }

    private void displayReturnParticles(Location loc) {
        // The particles are raised by one block and centred so they appear around the player's
        // body.
        loc.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, loc.clone().add(0.5, 1, 0.5), 20, 0.5, 1, 0.5, 0.05);
    }

    private boolean handleDeathChestsCommand(Player player) {
        List<Location[]> chestsList = playerDeathChests.get(player.getUniqueId());
        if (chestsList == null || chestsList.isEmpty()) {
            player.sendMessage(Component.text("§eNo tienes cofres activos.", NamedTextColor.YELLOW));
            return true;
        }

        player.sendMessage(Component.text("§aTus cofres de muerte activos:", NamedTextColor.GREEN));
        int index = 1;
        // Numbering follows the order of deaths in the list. When an older pair expires, the
        // numbers of later pairs shift down.
        for (Location[] pair : chestsList) {
            // Only the first chest of each pair is shown; the second is always one block along +X
            // from it.
            player.sendMessage(Component.text("Cofre #" + index + " en X:" + pair[0].getBlockX() + " Y:" + pair[0].getBlockY() + " Z:" + pair[0].getBlockZ(), NamedTextColor.AQUA));
            index++;
        }
        return true;
    }
}
