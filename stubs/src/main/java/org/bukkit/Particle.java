// Paper API stand-in, not served here.
package org.bukkit;

public enum Particle { SMOKE, HAPPY_VILLAGER }
