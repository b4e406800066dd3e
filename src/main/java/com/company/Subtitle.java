package com.company;

import com.company.main.Main;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Sends one LabyMod subtitle: the text that the viewer's client shows under the name of the
 * player with the given UUID.
 */
public class Subtitle {

    public static final String CHANNEL = "labymod3:main";

    public Subtitle(Player viewer, UUID subject, String text) {
        JsonObject subtitle = new JsonObject();
        subtitle.addProperty("uuid", subject.toString());
        subtitle.addProperty("value", text);
        JsonArray subtitles = new JsonArray();
        subtitles.add(subtitle);

        ByteArrayOutputStream message = new ByteArrayOutputStream();
        writeString(message, "account_subtitle");
        writeString(message, subtitles.toString());
        viewer.sendPluginMessage(Main.getInstance(), CHANNEL, message.toByteArray());
    }

    // A string is its UTF-8 byte length as a VarInt (seven bits a byte, the high bit set on every
    // byte but the last), then those bytes.
    private static void writeString(ByteArrayOutputStream out, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int length = bytes.length;
        while ((length & ~0x7F) != 0) {
            out.write((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        out.write(length);
        out.write(bytes, 0, bytes.length);
    }
}
