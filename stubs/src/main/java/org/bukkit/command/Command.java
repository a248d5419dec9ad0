// Paper API stand-in, not served here.
package org.bukkit.command;

public record Command(String name) {
    public String getName() {
        return name;
    }
}
