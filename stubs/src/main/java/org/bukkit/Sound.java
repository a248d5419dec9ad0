// Paper API stand-in, not served here.
package org.bukkit;

public enum Sound { ENTITY_WITHER_SPAWN, ENTITY_ITEM_BREAK, BLOCK_NOTE_BLOCK_PLING, ENTITY_PLAYER_LEVELUP }
