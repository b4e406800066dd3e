// A stand-in for the Bukkit server, not the real API: only what the plugin calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;

/** Answers for the running stand-in server, which StandInServer sets up anew on each start. */
public final class Bukkit {

    static List<Player> onlinePlayers;
    static PluginManager pluginManager;
    static Messenger messenger;

    public static Collection<? extends Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Messenger getMessenger() {
        return messenger;
    }
}
