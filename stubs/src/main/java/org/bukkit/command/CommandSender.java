// Paper API stand-in, not served here.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

/** A sender that prints each message it gets and keeps its plain text; the console is one too. */
public class CommandSender {
    private final String name;
    public final List<String> messages = new ArrayList<>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(Component message) {
        String text = ((TextComponent) message).content();
        messages.add(text);
        System.out.println("[" + name + "] " + text);
    }
}
