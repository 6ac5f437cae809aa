// Stand-in for Minecraft's MinecraftServer: a plain in-memory server for this mod's code.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_5455;

/**
 * Holds the three worlds and the player manager. Each world keeps its saved data (persistent
 * state) under the run folder: world/data for the overworld, world/DIM-1/data for the nether,
 * world/DIM1/data for the end. Saved data written by {@link #save} is read back by a new server
 * on the same folder.
 */
public class MinecraftServer {
    private final Path runDirectory;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager;
    private int ticks;
    private boolean stopped;

    public MinecraftServer() {
        this(Path.of("world"));
    }

    public MinecraftServer(Path runDirectory) {
        this.runDirectory = runDirectory;
        this.playerManager = new class_3324(this);
        worlds.put(class_1937.OVERWORLD, new class_3218(this, class_1937.OVERWORLD, runDirectory.resolve("data")));
        worlds.put(class_1937.NETHER, new class_3218(this, class_1937.NETHER, runDirectory.resolve("DIM-1").resolve("data")));
        worlds.put(class_1937.END, new class_3218(this, class_1937.END, runDirectory.resolve("DIM1").resolve("data")));
    }

    public Path getRunDirectory() { return runDirectory; }

    // getOverworld
    public class_3218 method_30002() { return worlds.get(class_1937.OVERWORLD); }

    // getWorlds
    public Iterable<class_3218> method_3738() { return Collections.unmodifiableCollection(worlds.values()); }

    // getWorld by key, or null
    public class_3218 getWorld(class_5321<class_1937> key) { return worlds.get(key); }

    // getPlayerManager
    public class_3324 method_3760() { return playerManager; }

    /**
     * Always the built-in registries; Minecraft returns those loaded with the world and datapacks.
     */
    public class_5455 getRegistryManager() { return class_5455.BUILTIN; }

    /** Host entry point: one server tick, ticking every world in turn. */
    public void tick() {
        ticks++;
        for (class_3218 world : new ArrayList<>(worlds.values())) world.tick();
    }

    /** Host entry point: writes every world's changed saved data into the run folder. */
    public void save() {
        // Writes only saved data, while Minecraft's save also writes chunks and players.
        for (class_3218 world : worlds.values()) world.method_17983().save();
    }

    /** Host entry point: saves, then the players leave. */
    public void stop() {
        if (stopped) return;
        stopped = true;
        save();
        List<net.minecraft.class_3222> players = new ArrayList<>(playerManager.getPlayerList());
        for (net.minecraft.class_3222 player : players) playerManager.removePlayer(player);
    }
}
