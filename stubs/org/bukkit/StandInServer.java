// A stand-in for the Bukkit server, not the real API: it loads the plugin and puts players online.
package org.bukkit;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;

/**
 * Takes its arguments in order: NAME=PERM,PERM,... (or a bare NAME) puts that player online and
 * fires their join; the word enable loads the plugin named in plugin.yml and enables it.
 */
public final class StandInServer {

    public static void main(String[] args) throws ReflectiveOperationException {
        Bukkit.onlinePlayers = new ArrayList<>();
        Bukkit.pluginManager = new PluginManager();
        Bukkit.messenger = new Messenger();
        for (String arg : args) {
            if (arg.equals("enable")) {
                JavaPlugin.load().onEnable();
                continue;
            }
            String[] nameAndPermissions = arg.split("=", 2);
            String[] permissions = nameAndPermissions.length > 1 ? nameAndPermissions[1].split(",") : new String[0];
            Player player = new Player(nameAndPermissions[0], permissions);
            Bukkit.onlinePlayers.add(player);
            System.out.println(nameAndPermissions[0] + " is online as " + player.getUniqueId());
            // Before the plugin is enabled, no listener is registered and the join reaches nobody.
            Bukkit.pluginManager.callEvent(new PlayerJoinEvent());
        }
    }
}
