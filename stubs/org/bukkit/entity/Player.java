// A stand-in for the Bukkit server, not the real API: only what the plugin calls.
package org.bukkit.entity;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** An online player, whose plugin messages a stand-in LabyMod client reads back, keeps and prints. */
public class Player {

    /** Each message's two strings, with a space between. */
    public final List<String> received = new ArrayList<>();
    private final String name;
    private final UUID uniqueId;
    private final Set<String> permissions;

    public Player(String name, String... permissions) {
        this.name = name;
        // The UUID that a server in offline mode gives this name.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissions = new HashSet<>(Arrays.asList(permissions));
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendPluginMessage(JavaPlugin source, String channel, byte[] message) {
        if (!Bukkit.getMessenger().isOutgoingChannelRegistered(source, channel)) {
            throw new IllegalArgumentException("Channel " + channel + " is not registered for outgoing messages");
        }
        ByteBuffer in = ByteBuffer.wrap(message);
        String strings = readString(in) + " " + readString(in);
        received.add(strings);
        System.out.println(name + " <- " + channel + " " + strings);
    }

    private static String readString(ByteBuffer in) {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = in.get();
            length |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                break;
            }
        }
        byte[] bytes = new byte[length];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
