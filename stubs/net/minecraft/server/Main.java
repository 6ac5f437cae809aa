// Stand-in for Minecraft's dedicated-server start: loads the mods from fabric.mod.json, then ticks the server.
package net.minecraft.server;

import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.impl.gametest.GameTestRunner;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final long TICK_NANOS = 50_000_000L; // 20 ticks a second
    private static final String END_OF_INPUT = "\u0000eof";
    private static boolean modsInitialized;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        configureLogging();
        Logger log = LoggerFactory.getLogger("Minecraft");
        MinecraftServer server = start();
        if (GameTestRunner.enabled()) {
            // Fabric's -Dfabric-api.gametest: run the mods' game tests, then stop with their outcome.
            GameTestRunner.Result result = GameTestRunner.runAll(server, System.out);
            server.stop();
            System.exit(result.failed() > 0 ? 1 : 0);
        }
        log.info("Done! Type \"stop\" to stop the server.");

        BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        Thread console = new Thread(() -> readConsole(commands), "Server console handler");
        console.setDaemon(true);
        console.start();

        long nextTick = System.nanoTime();
        boolean running = true;
        while (running) {
            server.tick();
            nextTick += TICK_NANOS;
            String line;
            while ((line = commands.poll(Math.max(0L, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS)) != null) {
                if (line.equals(END_OF_INPUT) || line.trim().equals("stop")) {
                    running = false;
                    break;
                }
                if (!line.isBlank()) log.info("Unknown command: {}", line.trim());
            }
        }
        log.info("Stopping server");
        server.stop();
    }

    /** Prints slf4j-simple log lines on standard output with a time stamp (unless set otherwise). */
    public static void configureLogging() {
        Map<String, String> defaults = Map.of(
                "org.slf4j.simpleLogger.logFile", "System.out",
                "org.slf4j.simpleLogger.showDateTime", "true",
                "org.slf4j.simpleLogger.dateTimeFormat", "HH:mm:ss",
                "org.slf4j.simpleLogger.showShortLogName", "true");
        defaults.forEach((key, value) -> {
            if (System.getProperty(key) == null) System.setProperty(key, value);
        });
    }

    /** Host entry: loads and initializes the mods (once per run), creates the server and builds the resource pack. */
    public static MinecraftServer start() throws IOException {
        initializeMods();
        Logger log = LoggerFactory.getLogger("Minecraft");
        log.info("Starting minecraft server version 1.21.11 (stand-in)");
        MinecraftServer server = new MinecraftServer(FabricLoader.getInstance().getGameDir().resolve("world"));
        Path pack = PolymerResourcePackUtils.getMainPath();
        int files = PolymerResourcePackUtils.buildMain(pack).size();
        log.info("Resource pack written to {} ({} files)", pack, files);
        return server;
    }

    /** Host entry: creates every `main` entrypoint listed in a fabric.mod.json and calls onInitialize, once. */
    public static synchronized void initializeMods() {
        if (modsInitialized) return;
        modsInitialized = true;
        Logger log = LoggerFactory.getLogger("FabricLoader");
        FabricLoader loader = FabricLoader.getInstance();
        log.info("Loading {} mods: {}", loader.getMods().size(),
                String.join(", ", loader.getMods().stream().map(m -> m.id() + " " + m.version()).toList()));
        for (ModInitializer initializer : loader.getEntrypoints("main", ModInitializer.class)) {
            initializer.onInitialize();
        }
    }

    private static void readConsole(BlockingQueue<String> commands) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                commands.add(line);
            }
        } catch (IOException ignored) {
            // treated as the end of input
        }
        commands.add(END_OF_INPUT);
    }
}
