// A stand-in for the Bukkit server, not the real API: only what the plugin uses.
package org.bukkit.event;

public interface Listener {
}
