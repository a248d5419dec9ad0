// Paper API stand-in, not served here.
package org.bukkit;

public enum Material {
    AIR, CAVE_AIR, CHEST, STONE, DIAMOND;

    public boolean isAir() {
        return name().endsWith("AIR");
    }
}
