// Stand-in for Fabric Loader's FabricLoader: mods found through fabric.mod.json files on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    // Libraries the game is run with: each counts as a loaded mod when its stand-in code is on the
    // class path. -Dstandin.absentMods=a,b hides some of them (e.g. to run without polydex).
    private static final String[][] PROVIDED = {
            {"java", "java.lang.Object"},
            {"minecraft", "net.minecraft.server.MinecraftServer"},
            {"fabricloader", "net.fabricmc.loader.api.FabricLoader"},
            {"fabric-api", "net.fabricmc.fabric.api.event.Event"},
            {"polymer-core", "eu.pb4.polymer.core.api.item.PolymerItem"},
            {"polymer-resource-pack", "eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils"},
            {"polymer-virtual-entity", "eu.pb4.polymer.virtualentity.api.ElementHolder"},
            {"sgui", "eu.pb4.sgui.api.gui.SimpleGui"},
            {"polydex", "eu.pb4.polydex.api.v1.hover.HoverDisplayBuilder"},
            {"packet_tweaker", "xyz.nucleoid.packettweaker.PacketContext"}};

    private static FabricLoader instance;

    private final Map<String, ModInfo> mods = new LinkedHashMap<>();

    public record ModInfo(String id, String name, String version, Map<String, List<String>> entrypoints) {
    }

    private FabricLoader() {
        List<String> absent = List.of(System.getProperty("standin.absentMods", "").split(","));
        for (String[] provided : PROVIDED) {
            if (absent.contains(provided[0])) continue;
            try {
                Class.forName(provided[1], false, FabricLoader.class.getClassLoader());
                mods.put(provided[0], new ModInfo(provided[0], provided[0], "stand-in", Map.of()));
            } catch (ClassNotFoundException ignored) {
                // not on the class path, so not loaded
            }
        }
        try {
            Enumeration<URL> files = classLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                ModInfo info = readModJson(files.nextElement());
                if (!absent.contains(info.id())) mods.put(info.id(), info);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    private static ClassLoader classLoader() {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        return cl != null ? cl : FabricLoader.class.getClassLoader();
    }

    private static ModInfo readModJson(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            String id = json.get("id").getAsString();
            String name = json.has("name") ? json.get("name").getAsString() : id;
            String version = json.has("version") ? json.get("version").getAsString() : "0";
            Map<String, List<String>> entrypoints = new LinkedHashMap<>();
            if (json.has("entrypoints")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("entrypoints").entrySet()) {
                    List<String> values = new ArrayList<>();
                    for (JsonElement v : e.getValue().getAsJsonArray()) {
                        values.add(v.isJsonObject() ? v.getAsJsonObject().get("value").getAsString() : v.getAsString());
                    }
                    entrypoints.put(e.getKey(), values);
                }
            }
            return new ModInfo(id, name, version, entrypoints);
        }
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public List<ModInfo> getMods() {
        return List.copyOf(mods.values());
    }

    /** Creates the entrypoint objects listed under {@code key} in every mod's fabric.mod.json. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        // New objects are made on every call here; Fabric Loader creates each entrypoint once and
        // hands back the same instance later.
        List<T> result = new ArrayList<>();
        for (ModInfo mod : mods.values()) {
            for (String value : mod.entrypoints().getOrDefault(key, Collections.emptyList())) {
                result.add(type.cast(createEntrypoint(mod, value)));
            }
        }
        return result;
    }

    private static Object createEntrypoint(ModInfo mod, String value) {
        try {
            int sep = value.indexOf("::");
            Class<?> cls = Class.forName(sep < 0 ? value : value.substring(0, sep), true, classLoader());
            if (sep < 0) return cls.getDeclaredConstructor().newInstance();
            // After "::" only a public static field is looked up, so a method reference, which
            // Fabric Loader accepts, fails here with IllegalStateException.
            return cls.getField(value.substring(sep + 2)).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mod " + mod.id() + ": cannot create entrypoint " + value, e);
        }
    }

    public Path getGameDir() {
        // The game directory comes from -Dstandin.gameDir or the working directory, not from the
        // game's launch arguments as in Fabric Loader.
        return Paths.get(System.getProperty("standin.gameDir", ".")).toAbsolutePath().normalize();
    }
}
