// Stand-in for Minecraft's MutableText (class_5250): a text whose style and siblings can be changed.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.function.UnaryOperator;
import java.util.zip.ZipEntry;
import org.jetbrains.annotations.Nullable;

public class class_5250 implements class_2561 {
    @Nullable private final String literal;
    @Nullable private final String translationKey;
    private final Object[] args;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    protected class_5250(@Nullable String literal, @Nullable String translationKey, Object[] args) {
        this.literal = literal;
        this.translationKey = translationKey;
        this.args = args;
    }

    static class_5250 ofLiteral(String text) {
        return new class_5250(Objects.requireNonNull(text, "text"), null, new Object[0]);
    }

    static class_5250 ofTranslatable(String key, Object[] args) {
        return new class_5250(null, Objects.requireNonNull(key, "key"), args == null ? new Object[0] : args.clone());
    }

    @Override
    @Nullable
    public String getLiteral() {
        return literal;
    }

    @Override
    @Nullable
    public String getTranslationKey() {
        return translationKey;
    }

    @Override
    public Object[] getArgs() {
        return args.clone();
    }

    @Override
    public class_2583 getStyle() {
        return style;
    }

    @Override
    public List<class_2561> getSiblings() {
        return siblings;
    }

    public class_5250 setStyle(class_2583 style) {
        this.style = Objects.requireNonNull(style, "style");
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        return setStyle(style.withFormatting(formatting));
    }

    public class_5250 method_27695(class_124... formattings) {
        class_2583 s = style;
        for (class_124 f : formattings) s = s.withFormatting(f);
        return setStyle(s);
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return setStyle(styleUpdater.apply(style));
    }

    /** Sets every value of {@code styleOverride} on this text's style, keeping the rest. */
    public class_5250 method_27696(class_2583 styleOverride) {
        return setStyle(styleOverride.withParent(style));
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(literal, translationKey, args.clone());
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }

    /** Own content only: the literal string, or the resolved translation. */
    public String contentString() {
        if (literal != null) return literal;
        return Translations.translate(translationKey, args);
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contentString());
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && Objects.equals(literal, t.literal)
                && Objects.equals(translationKey, t.translationKey) && Arrays.deepEquals(args, t.args)
                && style.equals(t.style) && siblings.equals(t.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, translationKey, Arrays.deepHashCode(args), style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }

    // ── JSON form ────────────────────────────────────────────────────────────

    static JsonElement toJsonTree(class_2561 text) {
        JsonObject obj = new JsonObject();
        if (text.getTranslationKey() != null) {
            obj.addProperty("translate", text.getTranslationKey());
            Object[] a = text.getArgs();
            if (a.length > 0) {
                JsonArray with = new JsonArray();
                for (Object arg : a) {
                    if (arg instanceof class_2561 t) with.add(toJsonTree(t));
                    else if (arg instanceof Number n) with.add(n);
                    else if (arg instanceof Boolean b) with.add(b);
                    else with.add(String.valueOf(arg));
                }
                obj.add("with", with);
            }
        } else {
            obj.addProperty("text", text.getLiteral() == null ? "" : text.getLiteral());
        }
        class_2583 s = text.getStyle();
        if (s.getColor() != null) {
            String name = null;
            for (class_124 f : class_124.values()) {
                if (s.getColor().equals(f.getColorValue())) { name = f.getName(); break; }
            }
            obj.addProperty("color", name != null ? name : String.format("#%06X", s.getColor()));
        }
        if (s.getBold() != null) obj.addProperty("bold", s.getBold());
        if (s.getItalic() != null) obj.addProperty("italic", s.getItalic());
        if (s.getUnderlined() != null) obj.addProperty("underlined", s.getUnderlined());
        if (s.getStrikethrough() != null) obj.addProperty("strikethrough", s.getStrikethrough());
        if (s.getObfuscated() != null) obj.addProperty("obfuscated", s.getObfuscated());
        if (s.getInsertion() != null) obj.addProperty("insertion", s.getInsertion());
        if (s.getFont() instanceof class_11719.class_11721 font) obj.addProperty("font", font.id().toString());
        // Only change_page click events and show_text hover events are written here and read back
        // in fromJsonTree; the game's text codec also carries its other click actions, such as
        // open_url and run_command, and its other hover actions, which this stub drops silently.
        if (s.getClickEvent() instanceof class_2558.class_10605 page) {
            JsonObject click = new JsonObject();
            click.addProperty("action", "change_page");
            click.addProperty("page", page.page());
            obj.add("click_event", click);
        }
        if (s.getHoverEvent() instanceof class_2568.class_10613 show) {
            JsonObject hover = new JsonObject();
            hover.addProperty("action", "show_text");
            hover.add("value", toJsonTree(show.value()));
            obj.add("hover_event", hover);
        }
        if (!text.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (class_2561 sibling : text.getSiblings()) extra.add(toJsonTree(sibling));
            obj.add("extra", extra);
        }
        return obj;
    }

    static class_5250 fromJsonTree(JsonElement json) {
        if (json.isJsonPrimitive()) return ofLiteral(json.getAsString());
        if (json.isJsonArray()) {
            // A JSON array becomes an empty literal with every element as a sibling, and an empty
            // array gives an empty text. The game's codec instead copies the first element as the
            // root, appends the rest to it, and rejects an empty list.
            class_5250 root = ofLiteral("");
            for (JsonElement e : json.getAsJsonArray()) root.method_10852(fromJsonTree(e));
            return root;
        }
        JsonObject obj = json.getAsJsonObject();
        class_5250 text;
        if (obj.has("translate")) {
            List<Object> a = new ArrayList<>();
            if (obj.has("with")) {
                for (JsonElement e : obj.getAsJsonArray("with")) {
                    a.add(e.isJsonPrimitive() ? e.getAsString() : fromJsonTree(e));
                }
            }
            text = ofTranslatable(obj.get("translate").getAsString(), a.toArray());
        } else {
            text = ofLiteral(obj.has("text") ? obj.get("text").getAsString() : "");
        }
        class_2583 s = class_2583.field_24360;
        if (obj.has("color")) {
            String c = obj.get("color").getAsString();
            class_124 f = class_124.byName(c);
            if (f != null) s = s.method_10977(f);
            else if (c.startsWith("#")) s = s.method_36139(Integer.parseInt(c.substring(1), 16));
        }
        if (obj.has("bold")) s = s.withBold(obj.get("bold").getAsBoolean());
        if (obj.has("italic")) s = s.method_10978(obj.get("italic").getAsBoolean());
        if (obj.has("underlined")) s = s.withUnderline(obj.get("underlined").getAsBoolean());
        if (obj.has("strikethrough")) s = s.withStrikethrough(obj.get("strikethrough").getAsBoolean());
        if (obj.has("obfuscated")) s = s.withObfuscated(obj.get("obfuscated").getAsBoolean());
        if (obj.has("insertion")) s = s.withInsertion(obj.get("insertion").getAsString());
        if (obj.has("font")) s = s.method_27704(new class_11719.class_11721(class_2960.parse(obj.get("font").getAsString())));
        if (obj.has("click_event")) {
            JsonObject click = obj.getAsJsonObject("click_event");
            if ("change_page".equals(click.get("action").getAsString())) {
                s = s.method_10958(new class_2558.class_10605(click.get("page").getAsInt()));
            }
        }
        if (obj.has("hover_event")) {
            JsonObject hover = obj.getAsJsonObject("hover_event");
            if ("show_text".equals(hover.get("action").getAsString())) {
                s = s.method_10949(new class_2568.class_10613(fromJsonTree(hover.get("value"))));
            }
        }
        text.setStyle(s);
        if (obj.has("extra")) {
            for (JsonElement e : obj.getAsJsonArray("extra")) text.method_10852(fromJsonTree(e));
        }
        return text;
    }

    // ── Translations (en_us) ─────────────────────────────────────────────────

    /** The en_us translations of every assets/<namespace>/lang/en_us.json on the class path. */
    public static final class Translations {
        private static volatile Map<String, String> table;

        private Translations() {
        }

        public static Map<String, String> table() {
            Map<String, String> t = table;
            if (t == null) {
                synchronized (Translations.class) {
                    if (table == null) table = Collections.unmodifiableMap(load());
                    t = table;
                }
            }
            return t;
        }

        public static boolean has(String key) {
            return table().containsKey(key);
        }

        /** The translated, formatted string; a key without a translation stays as the key. */
        public static String translate(String key, Object[] args) {
            String pattern = table().get(key);
            if (pattern == null) return key;
            return format(pattern, args);
        }

        /** Fills %s (in order), %n$s (by position) and %% like the game's translatable text. */
        static String format(String pattern, Object[] args) {
            StringBuilder out = new StringBuilder();
            int next = 0;
            for (int i = 0; i < pattern.length(); i++) {
                char c = pattern.charAt(i);
                if (c != '%' || i + 1 >= pattern.length()) {
                    out.append(c);
                    continue;
                }
                char d = pattern.charAt(i + 1);
                if (d == '%') {
                    out.append('%');
                    i++;
                } else if (d == 's' || d == 'd') {
                    out.append(argString(args, next++));
                    i++;
                } else if (Character.isDigit(d)) {
                    int j = i + 1;
                    while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                    if (j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                        out.append(argString(args, Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                        i = j + 1;
                    } else {
                        out.append(c);
                    }
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        }

        private static String argString(Object[] args, int index) {
            // An index past the arguments gives an empty string here, so "%2$s" with one argument
            // just drops that part. The game instead fails the whole translation and shows the
            // unformatted pattern.
            if (index < 0 || index >= args.length) return "";
            Object arg = args[index];
            if (arg instanceof class_2561 t) return t.getString();
            return String.valueOf(arg);
        }

        private static Map<String, String> load() {
            Map<String, String> map = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = class_5250.class.getClassLoader();
            TreeSet<String> namespaces = new TreeSet<>();
            // Every class-path folder or jar with an assets folder gives its namespaces.
            try {
                Enumeration<URL> roots = loader.getResources("assets");
                while (roots.hasMoreElements()) {
                    URL root = roots.nextElement();
                    if ("file".equals(root.getProtocol())) {
                        File[] dirs = new File(root.toURI()).listFiles(File::isDirectory);
                        if (dirs != null) for (File dir : dirs) namespaces.add(dir.getName());
                    } else if (root.openConnection() instanceof java.net.JarURLConnection jar) {
                        Enumeration<? extends ZipEntry> entries = jar.getJarFile().entries();
                        while (entries.hasMoreElements()) {
                            String name = entries.nextElement().getName();
                            if (name.startsWith("assets/") && name.endsWith("/lang/en_us.json")) {
                                String ns = name.substring("assets/".length(), name.length() - "/lang/en_us.json".length());
                                if (!ns.contains("/")) namespaces.add(ns);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // minecraft first, so mods can override vanilla strings.
            List<String> order = new ArrayList<>();
            if (namespaces.remove("minecraft")) order.add("minecraft");
            order.addAll(namespaces);
            for (String ns : order) {
                try {
                    Enumeration<URL> urls = loader.getResources("assets/" + ns + "/lang/en_us.json");
                    while (urls.hasMoreElements()) {
                        try (InputStream in = urls.nextElement().openStream()) {
                            JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                                if (e.getValue().isJsonPrimitive()) map.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
            return map;
        }
    }
}
