// Stand-in for Minecraft's Registry (class_2378): ids mapped to values, registered once each.
package net.minecraft;

import java.util.Optional;
import java.util.stream.Stream;
import org.jetbrains.annotations.Nullable;

public interface class_2378<T> extends Iterable<T> {

    /** The key of this registry (e.g. minecraft:item). */
    class_5321<? extends class_2378<T>> getKey();

    /** Adds a value under a key; a key or value registered twice is an error. */
    T add(class_5321<T> key, T value);

    @Nullable
    class_2960 method_10221(T value);

    Optional<T> method_17966(class_2960 id);

    @Nullable
    T get(class_2960 id);

    Optional<class_5321<T>> getKey(T value);

    int size();

    Stream<T> stream();

    /** Tags: values grouped under a tag key. */
    void addToTag(class_6862<T> tag, T value);

    boolean isIn(class_6862<T> tag, T value);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        return method_39197(registry, class_5321.method_29179(registry.getKey(), id), value);
    }

    static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T value) {
        registry.add(key, value);
        return value;
    }
}
