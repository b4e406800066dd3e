/*
 * Gives each online player the subtitles of every online player whenever someone joins, using the
 * texts and permission nodes that Main reads from the config. For each viewer it checks every
 * online player as a target. A target only gets subtitles if it holds the default permission, and
 * each further permission it holds adds another Subtitle after the default one.
 */
package com.company.listener;

import com.company.Subtitle;
import com.company.main.Main;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JQListener implements Listener {

    // LabyMod-Subtitles Minecraft-Bukkit-Plugin
    // Dieses Plugin verleiht den Spielern auf dem Minecraft-Server einen Untertitel.
    // Dafür wird ein spezieller Permission Wert empfangen und mit einer Config Datei abgeglichen.

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // The outer loop picks the viewer and the inner loop the target, so with three players
        // online nine pairs are checked, each player included as its own target.
        for (Player players : Bukkit.getOnlinePlayers()) {
            for (Player allplayers : Bukkit.getOnlinePlayers()) {
                UUID player = allplayers.getUniqueId();
                // If the default node is missing, none of the other checks run, so a target
                // holding only the moderator node gets no subtitle.
                if (allplayers.hasPermission(Main.defaultPerm)) {
                    new Subtitle(players, player, Main.prefix + Main.user);
                    // These checks are independent, not else-if: a target with the default,
                    // moderator and admin nodes gets three Subtitle objects per viewer, in the
                    // order user, moderator, admin.
                    if (allplayers.hasPermission(Main.variable1Perm)) {
                        new Subtitle(players, player, Main.prefix + Main.variable1);
                    }
                    if (allplayers.hasPermission(Main.variable2Perm)) {
                        new Subtitle(players, player, Main.prefix + Main.variable2);
                    }
                    if (allplayers.hasPermission(Main.variable3Perm)) {
                        new Subtitle(players, player, Main.prefix + Main.variable3);
                    }
                    if (allplayers.hasPermission(Main.variable4Perm)) {
                        new Subtitle(players, player, Main.prefix + Main.variable4);
                    }
                    if (allplayers.hasPermission(Main.variable5Perm)) {
                        new Subtitle(players, player, Main.prefix + Main.variable5);
                    }
                    if (allplayers.hasPermission(Main.variable6Perm)) {
                        new Subtitle(players, player, Main.prefix + Main.variable6);
                    }
                    if (allplayers.hasPermission(Main.modPerm)) {
                        new Subtitle(players, player, Main.prefix + Main.moderator);
                    }
                    if (allplayers.hasPermission(Main.devPerm)) {
                        new Subtitle(players, player, Main.prefix + Main.developer);
                    }
                    if (allplayers.hasPermission(Main.adminPerm)) {
                        new Subtitle(players, player, Main.prefix + Main.admin);
                    }
                }
            }
        }
    }
}
