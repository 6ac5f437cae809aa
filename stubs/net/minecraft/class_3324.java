// Stand-in for Minecraft's PlayerManager (class_3324): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

// The players on the server: those who joined through addPlayer and any player put into one of its worlds.
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    /** Host entry point: a player joins (and is put into their world if not already there). */
    public void addPlayer(class_3222 player) {
        if (players.contains(player)) return;
        players.add(player);
        class_1937 world = player.method_73183();
        if (world != null && !world.getEntities().contains(player)) world.method_8649(player);
    }

    /** Host entry point: a player leaves; they are taken out of their world. */
    public void removePlayer(class_3222 player) {
        players.remove(player);
        player.method_31472();
    }

    // getPlayer by uuid, or null when no such player is online.
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : getPlayerList()) if (p.method_5667().equals(uuid)) return p;
        return null;
    }

    // getPlayerList: the joined players plus every player standing in one of the server's worlds.
    public List<class_3222> getPlayerList() {
        // Minecraft's list holds only joined players; this stub also counts players merely put
        // into a world.
        List<class_3222> all = new ArrayList<>();
        for (class_3222 p : players) if (!p.method_31481()) all.add(p);
        for (class_3218 world : server.method_3738()) {
            for (class_3222 p : world.method_18456()) if (!all.contains(p)) all.add(p);
        }
        return Collections.unmodifiableList(all);
    }
}
