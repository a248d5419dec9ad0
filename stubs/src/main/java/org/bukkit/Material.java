// Paper API stand-in, not served here.
package org.bukkit;

public enum Material { AIR, CHEST, STONE, DIAMOND }
