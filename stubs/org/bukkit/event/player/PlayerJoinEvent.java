// A stand-in for the Bukkit server, not the real API: only what the plugin uses.
package org.bukkit.event.player;

/**
 * Fired when a player has come online; the player is already among the online players.
 */
public class PlayerJoinEvent {
}
