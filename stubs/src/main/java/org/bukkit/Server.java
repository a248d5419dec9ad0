// Paper API stand-in, not served here.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** The host's part: loads the plug-in that plugin.yml names, runs its commands and tasks, disables it. */
public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long now;
    private JavaPlugin plugin;
    private Map<String, Object> commands;

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws ReflectiveOperationException {
        Map<String, Object> yml = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        commands = (Map<String, Object>) yml.get("commands");
        plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance();
        plugin.init(this, (String) yml.get("name"));
        plugin.onEnable();
        return plugin;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void runTaskLater(Runnable task, long delay) {
        tasks.put(task, now + delay);
    }

    /** Each task runs once, on the tick its delay ends. */
    public void tick(long ticks) {
        for (long end = now + ticks; now < end; ) {
            now++;
            for (Map.Entry<Runnable, Long> task : new ArrayList<>(tasks.entrySet())) {
                if (task.getValue() <= now && tasks.remove(task.getKey()) != null) {
                    task.getKey().run();
                }
            }
        }
    }

    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        for (String name : commands.keySet()) {
            if (name.equalsIgnoreCase(words[0])) {
                return plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        return false;
    }

    /**
     * Clears pending tasks but leaves the plug-in's event handlers registered, unlike Bukkit,
     * which also unregisters its listeners when disabling it.
     */
    public void disablePlugin() {
        plugin.onDisable();
        tasks.clear();
    }
}
