/*
 * Tests the plugin end to end by running StandInServer.main with arguments that bring players
 * online and enable the plugin in a chosen order, then checking the config.yml written to disk and
 * the subtitles each Player recorded. Bukkit's players, listeners and channels are rebuilt on
 * every start, but the config file lives on disk across tests, so it is deleted before each one.
 * texts() turns a viewer's recorded messages into the subtitle values about one subject.
 */
package com.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.company.main.Main;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.StandInServer;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

/** Runs the stand-in server as the start does, in surefire's working directory, target/. */
public class SubtitlesTest {

    private static final File CONFIG = new File("plugins/LabyMod-Subtitles/config.yml");
    /**
     * The default options.prefix, which the tests expect in front of every received text.
     */
    private static final String PREFIX = "§cPREFIX §8» ";

    @Before
    public void removeConfig() {
        // The result is ignored, since a missing file is the state each test wants.
        CONFIG.delete();
    }

    private static Player[] start(String... args) throws Exception {
        StandInServer.main(args);
        // The array is in argument order, because StandInServer appends each player to an
        // ArrayList as it comes online.
        return Bukkit.getOnlinePlayers().toArray(new Player[0]);
    }

    /** The texts that the viewer received about the subject, in order. */
    private static List<String> texts(Player viewer, Player subject) {
        List<String> texts = new ArrayList<>();
        // The assertion covers every message, including those about other subjects.
        for (String message : viewer.received) {
            assertTrue(message.startsWith("account_subtitle "));
            // 17 is the length of "account_subtitle " (16 letters plus the space); only the first
            // array element is read, since Subtitle puts one in each message.
            JsonObject subtitle = JsonParser.parseString(message.substring(17)).getAsJsonArray().get(0).getAsJsonObject();
            if (subtitle.get("uuid").getAsString().equals(subject.getUniqueId().toString())) {
                texts.add(subtitle.get("value").getAsString());
            }
        }
        return texts;
    }

    private static Map<String, Map<String, String>> config() throws Exception {
        try (FileInputStream in = new FileInputStream(CONFIG)) {
            return new Yaml().load(in);
        }
    }

    @Test
    public void firstEnableWritesEveryDefault() throws Exception {
        start("enable");
        Map<String, Map<String, String>> config = config();
        assertEquals(PREFIX, config.get("options").get("prefix"));
        assertEquals(10, config.get("subtitle").size());
        assertEquals("§cAdministrator", config.get("subtitle").get("admin"));
        assertEquals(10, config.get("permission").size());
        assertEquals("prefix.variable6", config.get("permission").get("Variable6-Permission"));
    }

    @Test
    public void olderConfigKeepsEditsGainsMissingKeysAndSendsLongTexts() throws Exception {
        // With 130 characters of text, the JSON string passes 127 bytes, so its VarInt length
        // needs two bytes and exercises the continuation bit in both writeString and readString.
        char[] longText = new char[130];
        Arrays.fill(longText, 'x');
        String edited = new String(longText);
        CONFIG.getParentFile().mkdirs();
        // The file holds only subtitle.default, so on save copyDefaults adds the missing keys
        // through putIfAbsent while keeping this edited value.
        Files.write(CONFIG.toPath(), ("subtitle:\n  default: " + edited + "\n").getBytes("UTF-8"));
        Player[] online = start("enable", "alice=prefix.user");
        Map<String, Map<String, String>> config = config();
        assertEquals(edited, config.get("subtitle").get("default"));
        assertEquals("prefix.admin", config.get("permission").get("Admin-Permission"));
        assertEquals("prefix.admin", Main.adminPerm);
        assertEquals(Arrays.asList(PREFIX + edited), texts(online[0], online[0]));
    }

    @Test
    public void enableSendsSubtitlesOfPlayersAlreadyOnline() throws Exception {
        // Both joins fire before enable, when no listener is registered yet, so every subtitle
        // checked here comes from enabling.
        Player[] online = start("alice=prefix.user", "bob=prefix.user,prefix.admin", "enable");
        assertEquals(Arrays.asList(PREFIX + "§7User", PREFIX + "§cAdministrator"), texts(online[0], online[1]));
        assertEquals(Arrays.asList(PREFIX + "§7User"), texts(online[1], online[0]));
    }

    @Test
    public void joinSendsTiersInOrderAndSkipsPlayersWithoutTheDefault() throws Exception {
        // Players come online after enable, so each arrival fires a join; alice, last at index 2,
        // sees bob's six tiers in the order listed.
        Player[] online = start("enable", "carol=prefix.admin,prefix.mod",
                "bob=prefix.admin,prefix.dev,prefix.mod,prefix.variable6,prefix.variable1,prefix.user", "alice=prefix.user");
        assertEquals(Arrays.asList(PREFIX + "§7User", PREFIX + "§7Variable1", PREFIX + "§7Variable6",
                PREFIX + "§2Moderator", PREFIX + "§bDeveloper", PREFIX + "§cAdministrator"), texts(online[2], online[1]));
        // carol, already online, gets alice's at her join, but nobody gets carol's.
        assertEquals(Arrays.asList(PREFIX + "§7User"), texts(online[0], online[2]));
        for (Player viewer : online) {
            assertEquals(0, texts(viewer, online[0]).size());
        }
    }
}
