// Stand-in for Minecraft's Registries (class_7923): the map-backed registries of blocks, items, entity types and more.
package net.minecraft;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import org.jetbrains.annotations.Nullable;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = new MapRegistry<>(class_7924.field_41254, class_2960.method_60656("air"));
    public static final class_7922<class_1792> field_41178 = new MapRegistry<>(class_7924.field_41197, class_2960.method_60656("air"));
    public static final class_7922<class_1299<?>> field_41177 = new MapRegistry<>(class_7924.field_41266, class_2960.method_60656("pig"));
    public static final class_2378<class_2591<?>> field_41181 = new MapRegistry<>(class_7924.BLOCK_ENTITY_TYPE, null);
    public static final class_2378<class_1761> field_44687 = new MapRegistry<>(class_7924.field_44688, null);

    static {
        // The vanilla creative tabs, so mods can look them up by their minecraft ids.
        for (String tab : new String[]{"building_blocks", "colored_blocks", "natural_blocks", "functional_blocks",
                "redstone_blocks", "hotbar", "search", "tools_and_utilities", "combat", "food_and_drinks",
                "ingredients", "spawn_eggs", "op_blocks", "inventory"}) {
            class_1761 group = new class_1761.class_7913()
                    .method_47321(class_2561.method_43471("itemGroup." + tab))
                    .method_47324();
            class_2378.method_10230(field_44687, class_2960.method_60656(tab), group);
        }
        // The vanilla content registers itself while its holder class initializes; make sure that
        // happened once the registries exist (a class already initializing on this thread is skipped).
        for (String holder : new String[]{"net.minecraft.class_2246", "net.minecraft.class_1802", "net.minecraft.class_1299"}) {
            try {
                Class.forName(holder, true, class_7923.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    private class_7923() {
    }

    /** The registry implementation behind every registry above. */
    public static final class MapRegistry<T> implements class_7922<T> {
        private final class_5321<? extends class_2378<T>> key;
        @Nullable
        private final class_2960 defaultId;
        private final Map<class_2960, T> byId = new LinkedHashMap<>();
        private final Map<T, class_5321<T>> keys = new IdentityHashMap<>();
        private final Map<class_6862<T>, Set<T>> tags = new LinkedHashMap<>();

        public MapRegistry(class_5321<? extends class_2378<T>> key, @Nullable class_2960 defaultId) {
            this.key = key;
            this.defaultId = defaultId;
        }

        @Override
        public class_5321<? extends class_2378<T>> getKey() {
            return key;
        }

        /**
         * This stub never freezes, so registering works at any time. The game's registries are
         * frozen after bootstrap and throw on any later registration.
         */
        @Override
        public synchronized T add(class_5321<T> entryKey, T value) {
            if (value == null) throw new NullPointerException("Registering null under " + entryKey);
            class_2960 id = entryKey.method_29177();
            if (byId.containsKey(id)) {
                throw new IllegalStateException("Duplicate registration of " + id + " in " + key.method_29177());
            }
            if (keys.containsKey(value)) {
                throw new IllegalStateException("Value already registered as " + keys.get(value).method_29177() + ": " + id);
            }
            byId.put(id, value);
            keys.put(value, entryKey);
            return value;
        }

        @Override
        @Nullable
        public class_2960 method_10221(T value) {
            class_5321<T> k = keys.get(value);
            if (k != null) return k.method_29177();
            return defaultId;
        }

        @Override
        public Optional<T> method_17966(class_2960 id) {
            return Optional.ofNullable(byId.get(id));
        }

        @Override
        @Nullable
        public T get(class_2960 id) {
            T value = id == null ? null : byId.get(id);
            if (value == null && defaultId != null) value = byId.get(defaultId);
            return value;
        }

        @Override
        public Optional<class_5321<T>> getKey(T value) {
            return Optional.ofNullable(keys.get(value));
        }

        @Override
        public int size() {
            return byId.size();
        }

        @Override
        public Stream<T> stream() {
            return byId.values().stream();
        }

        @Override
        public Iterator<T> iterator() {
            return Collections.unmodifiableCollection(byId.values()).iterator();
        }

        @Override
        public synchronized void addToTag(class_6862<T> tag, T value) {
            tags.computeIfAbsent(tag, t -> new LinkedHashSet<>()).add(value);
        }

        @Override
        public boolean isIn(class_6862<T> tag, T value) {
            Set<T> members = tags.get(tag);
            return members != null && members.contains(value);
        }

        @Override
        public String toString() {
            return "Registry[" + key.method_29177() + "]";
        }
    }
}
