/*
 * Loads subtitle texts and permission nodes from the plugin config into static fields and gives
 * players subtitles based on the nodes they hold. On enable it sets the static instance, scans for
 * listeners, writes defaults into the config and reads them back. It then registers the join
 * listener and the outgoing channel named by Subtitle.CHANNEL, and runs the same viewer-by-target
 * pass as JQListener for players already online. JQListener reads the static fields, which hold
 * config values only after readData has run.
 */
package com.company.main;

import com.company.Subtitle;
import com.company.listener.JQListener;
import com.google.common.reflect.ClassPath;

import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    // LabyMod-Subtitles Minecraft-Bukkit-Plugin
    // Dieses Plugin verleiht den Spielern auf dem Minecraft-Server einen Untertitel.
    // Dafür wird ein spezieller Permission Wert empfangen und mit einer Config Datei abgeglichen.

    public static Main instance;
    /**
     * Package name passed to the class-path scan in Listener(); only top-level classes directly in
     * this package are considered.
     */
    private final String listenerpath = "listener";

    //Options Config
    public static String prefix;

    //Subtitle Config
    public static String user;
    /**
     * Each text is shown after prefix; user goes with defaultPerm and each other text with the
     * permission field of the matching name, as paired in the subtitle loops.
     */
    public static String variable1;
    public static String variable2;
    public static String variable3;
    public static String variable4;
    public static String variable5;
    public static String variable6;
    public static String moderator;
    public static String developer;
    public static String admin;

    //Permission Config
    public static String variable1Perm;
    /**
     * defaultPerm gates all the other nodes in the subtitle loops.
     */
    public static String variable2Perm;
    public static String variable3Perm;
    public static String variable4Perm;
    public static String variable5Perm;
    public static String variable6Perm;
    public static String defaultPerm;
    public static String modPerm;
    public static String devPerm;
    public static String adminPerm;

    public void onEnable() {
        // Must be set first, because Config() reaches the plugin through instance rather than
        // this.
        instance = this;

        //Registriere die Listener Klassen
        Listener();
        //Erstelle die Config Datei falls sie nicht vorhanden ist
        Config();
        //Setze den Standard falls es bereits eine Config Datei gibt wird diese Quasi upgedatet
        setStandard();
        //Lese alle Daten aus der Config
        readData();

        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new JQListener(), this);
        // The channel is registered before the loop below builds any Subtitle.
        Bukkit.getMessenger().registerOutgoingPluginChannel(this, Subtitle.CHANNEL);

        System.out.println("[LabyMod-Subtitles] Programmiert von Beispielautor");
        System.out.println("[LabyMod-Subtitles] Fehler bitte Beispielautor#0000 auf Discord senden!");
        System.out.println("[LabyMod-Subtitles] Viel Spaß!");


        //This will add the Subtitles for all online players when the Plugin is enabled
        for (Player players : Bukkit.getOnlinePlayers()) {
            // Covers players who were already connected when the plugin was enabled, since no join
            // event fires for them.
            for (Player allplayers : Bukkit.getOnlinePlayers()) {
                UUID player = allplayers.getUniqueId();
                if (allplayers.hasPermission(Main.defaultPerm)) {
                    new Subtitle(players, player, Main.prefix + Main.user);
                    // With two players online, where only one holds the default and admin nodes,
                    // four pairs are checked and each of the two viewers gets two Subtitle objects
                    // for that one target.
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


    /**
     * Loads each top-level class in the listenerpath package and registers those implementing
     * Listener, creating each with its no-arg constructor. Any IOException, lookup or
     * instantiation failure is caught and ignored, so enabling continues but the rest of the scan
     * is skipped.
     */
    public void Listener() {
        PluginManager pluginManager = Bukkit.getPluginManager();
        try {
            for (ClassPath.ClassInfo classInfo : ClassPath.from(getClassLoader()).getTopLevelClasses(listenerpath)) {
                Class<?> clazz = Class.forName(classInfo.getName());
                // Classes in the package that do not implement Listener are filtered out here, so
                // the cast below cannot fail.
                if (Listener.class.isAssignableFrom(clazz)) {
                    pluginManager.registerEvents((Listener) clazz.newInstance(), this);
                }
            }
        } catch (IOException | ClassNotFoundException | IllegalAccessException | InstantiationException e) {}
    }

    /**
     * Returns the instance stored by onEnable; it is null before onEnable runs.
     */
    public static Main getInstance() {
        return instance;
    }
    //Erstelle die Config Datei falls nicht vorhanden
    public void Config() {
        // copyDefaults(true) is set here before setStandard adds any defaults, so the save at the
        // end of setStandard writes those defaults into the file; this first save creates the file
        // if it does not exist yet.
        FileConfiguration cfg = instance.getConfig();
        cfg.options().copyDefaults(true);
        instance.saveConfig();
    }
    //Initialisiere die Config Datei
    public void setStandard() {
        //Options Config
        getConfig().addDefault("options.prefix", "§cPREFIX §8» ");

        //Subtitle Config
        getConfig().addDefault("subtitle.default", "§7User");
        // addDefault does not overwrite keys already in the file, so edited texts survive and only
        // missing keys take these values.
        getConfig().addDefault("subtitle.variable1", "§7Variable1");
        getConfig().addDefault("subtitle.variable2", "§7Variable2");
        getConfig().addDefault("subtitle.variable3", "§7Variable3");
        getConfig().addDefault("subtitle.variable4", "§7Variable4");
        getConfig().addDefault("subtitle.variable5", "§7Variable5");
        getConfig().addDefault("subtitle.variable6", "§7Variable6");
        getConfig().addDefault("subtitle.moderator", "§2Moderator");
        getConfig().addDefault("subtitle.developer", "§bDeveloper");
        getConfig().addDefault("subtitle.admin", "§cAdministrator");

        //Permission Config
        getConfig().addDefault("permission.Default-Permission", "prefix.user");
        getConfig().addDefault("permission.Variable1-Permission", "prefix.variable1");
        getConfig().addDefault("permission.Variable2-Permission", "prefix.variable2");
        getConfig().addDefault("permission.Variable3-Permission", "prefix.variable3");
        getConfig().addDefault("permission.Variable4-Permission", "prefix.variable4");
        getConfig().addDefault("permission.Variable5-Permission", "prefix.variable5");
        getConfig().addDefault("permission.Variable6-Permission", "prefix.variable6");
        getConfig().addDefault("permission.Moderator-Permission", "prefix.mod");
        getConfig().addDefault("permission.Developer-Permission", "prefix.dev");
        getConfig().addDefault("permission.Admin-Permission", "prefix.admin");
        // With copyDefaults on, this save writes any missing keys into the file while keeping
        // existing values.
        saveConfig();
    }
    //Lese alle gesicherten Daten aus der Config
    public void readData() {
        //Options Config
        prefix = getConfig().getString("options.prefix");

        //Subtitle Config
        user = getConfig().getString("subtitle.default");
        // setStandard runs first, so every key read here has a default, and getString returns it
        // when the file lacks the key.
        variable1 = getConfig().getString("subtitle.variable1");
        variable2 = getConfig().getString("subtitle.variable2");
        variable3 = getConfig().getString("subtitle.variable3");
        variable4 = getConfig().getString("subtitle.variable4");
        variable5 = getConfig().getString("subtitle.variable5");
        variable6 = getConfig().getString("subtitle.variable6");
        moderator = getConfig().getString("subtitle.moderator");
        developer = getConfig().getString("subtitle.developer");
        admin = getConfig().getString("subtitle.admin");

        //Permission Config
        defaultPerm = getConfig().getString("permission.Default-Permission");
        // Values are read once at enable; later edits to the file do not reach these fields until
        // readData runs again.
        variable1Perm = getConfig().getString("permission.Variable1-Permission");
        variable2Perm = getConfig().getString("permission.Variable2-Permission");
        variable3Perm = getConfig().getString("permission.Variable3-Permission");
        variable4Perm = getConfig().getString("permission.Variable4-Permission");
        variable5Perm = getConfig().getString("permission.Variable5-Permission");
        variable6Perm = getConfig().getString("permission.Variable6-Permission");
        modPerm = getConfig().getString("permission.Moderator-Permission");
        devPerm = getConfig().getString("permission.Developer-Permission");
        adminPerm = getConfig().getString("permission.Admin-Permission");
    }
}
