// Stand-in for Polymer's PolymerResourcePackUtils: collects mod assets and writes the server resource pack zip.
package eu.pb4.polymer.resourcepack.api;

import eu.pb4.polymer.common.api.events.SimpleEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fabricmc.loader.api.FabricLoader;

public final class PolymerResourcePackUtils {
    /** Runs after the pack got its base files and mod assets, before it is written. */
    public static final SimpleEvent<Consumer<ResourcePackBuilder>> RESOURCE_PACK_AFTER_INITIAL_CREATION_EVENT = new SimpleEvent<>();

    private static final Set<String> MOD_ASSETS = Collections.synchronizedSet(new LinkedHashSet<>());
    private static volatile boolean required;

    private PolymerResourcePackUtils() {
    }

    /** Clients must accept the pack to join. */
    public static void markAsRequired() {
        // This stub only adds " (required)" to the pack description. In Polymer, marking the pack
        // as required means clients have to accept it to stay on the server.
        required = true;
    }

    /** Copies the class-path files under assets/{@code modId}/ into the pack. */
    public static boolean addModAssets(String modId) {
        return MOD_ASSETS.add(modId);
    }

    /** The default place of the pack: polymer/resource_pack.zip in the game directory. */
    public static Path getMainPath() {
        return FabricLoader.getInstance().getGameDir().resolve("polymer").resolve("resource_pack.zip");
    }

    /** Host entry: builds the pack (base files, mod assets, event) and writes it as a zip to {@code output}. */
    public static Map<String, byte[]> buildMain(Path output) throws IOException {
        Builder builder = new Builder();
        // The pack_format is a fixed number in this stub, whereas Polymer writes the format that
        // matches the running game version.
        builder.addData("pack.mcmeta", ("{\"pack\":{\"pack_format\":75,\"description\":\"Server resource pack"
                + (required ? " (required)" : "") + "\"}}").getBytes(StandardCharsets.UTF_8));
        for (String modId : MOD_ASSETS) {
            copyClassPathAssets(modId, builder);
        }
        RESOURCE_PACK_AFTER_INITIAL_CREATION_EVENT.invoke(listener -> listener.accept(builder));
        Path parent = output.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        try (OutputStream out = Files.newOutputStream(output); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> e : builder.files.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return Collections.unmodifiableMap(builder.files);
    }

    private static void copyClassPathAssets(String modId, Builder builder) throws IOException {
        String prefix = "assets/" + modId + "/";
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = PolymerResourcePackUtils.class.getClassLoader();
        Enumeration<URL> roots = cl.getResources("assets/" + modId);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                Path dir;
                try {
                    dir = Paths.get(url.toURI());
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        String rel = dir.relativize(file).toString().replace('\\', '/');
                        builder.addData(prefix + rel, Files.readAllBytes(file));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (entry.isDirectory() || !entry.getName().startsWith(prefix)) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            builder.addData(entry.getName(), in.readAllBytes());
                        }
                    }
                }
            }
        }
    }

    private static final class Builder implements ResourcePackBuilder {
        private final Map<String, byte[]> files = new TreeMap<>();

        @Override
        public boolean addData(String path, byte[] data) {
            files.put(path, data.clone());
            return true;
        }
    }
}
