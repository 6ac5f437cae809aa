// Stand-in for Minecraft's NbtCompound (class_2487): named NBT values, kept in insertion order.
package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import org.jetbrains.annotations.Nullable;

public final class class_2487 implements class_2520 {
    /** Encodes a compound as (a copy of) itself; decodes any compound back. */
    public static final Codec<class_2487> field_25128 = Codec.of(
            nbt -> nbt.method_10553(),
            data -> {
                if (data instanceof class_2487 nbt) return nbt.method_10553();
                throw new IllegalArgumentException("Not a compound: " + data);
            });

    /**
     * Entries keep insertion order here, so toString and copies list keys in the order they were
     * put; Minecraft's NbtCompound holds them in a HashMap with no set order.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    // ── writing ──

    @Nullable
    public class_2520 method_10566(String key, class_2520 element) {
        if (element == null) throw new NullPointerException("Null NBT value for " + key);
        return entries.put(key, element);
    }

    public void method_10569(String key, int value) {
        entries.put(key, new NbtInt(value));
    }

    public void method_10582(String key, String value) {
        entries.put(key, new NbtString(value));
    }

    public void putLong(String key, long value) {
        entries.put(key, new NbtLong(value));
    }

    public void putFloat(String key, float value) {
        entries.put(key, new NbtFloat(value));
    }

    public void putDouble(String key, double value) {
        entries.put(key, new NbtDouble(value));
    }

    public void putBoolean(String key, boolean value) {
        entries.put(key, new NbtByte((byte) (value ? 1 : 0)));
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    // ── reading ──

    @Nullable
    public class_2520 get(String key) {
        return entries.get(key);
    }

    public boolean contains(String key) {
        return entries.containsKey(key);
    }

    public Set<String> getKeys() {
        // This stub returns a read-only view, so removing a key through it throws; Minecraft's
        // NbtCompound returns its map's key set directly, and removing through that removes the
        // entry.
        return Collections.unmodifiableSet(entries.keySet());
    }

    public int getSize() {
        return entries.size();
    }

    public boolean method_33133() {
        return entries.isEmpty();
    }

    /** The number stored under the key (any numeric type), if there is one. */
    public Optional<Number> getNumber(String key) {
        class_2520 e = entries.get(key);
        if (e instanceof NbtByte b) return Optional.of(b.value());
        if (e instanceof NbtShort s) return Optional.of(s.value());
        if (e instanceof NbtInt i) return Optional.of(i.value());
        if (e instanceof NbtLong l) return Optional.of(l.value());
        if (e instanceof NbtFloat f) return Optional.of(f.value());
        if (e instanceof NbtDouble d) return Optional.of(d.value());
        return Optional.empty();
    }

    public int method_68083(String key, int fallback) {
        return getNumber(key).map(Number::intValue).orElse(fallback);
    }

    public long getLong(String key, long fallback) {
        return getNumber(key).map(Number::longValue).orElse(fallback);
    }

    public float getFloat(String key, float fallback) {
        return getNumber(key).map(Number::floatValue).orElse(fallback);
    }

    public double getDouble(String key, double fallback) {
        return getNumber(key).map(Number::doubleValue).orElse(fallback);
    }

    public boolean getBoolean(String key, boolean fallback) {
        return getNumber(key).map(n -> n.byteValue() != 0).orElse(fallback);
    }

    public Optional<String> getString(String key) {
        return entries.get(key) instanceof NbtString s ? Optional.of(s.value()) : Optional.empty();
    }

    public String method_68564(String key, String fallback) {
        return getString(key).orElse(fallback);
    }

    public Optional<class_2487> getCompound(String key) {
        return entries.get(key) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }

    public class_2487 getCompoundOrEmpty(String key) {
        return getCompound(key).orElseGet(class_2487::new);
    }

    public Optional<class_2499> getList(String key) {
        return entries.get(key) instanceof class_2499 l ? Optional.of(l) : Optional.empty();
    }

    /** The list under the key, or a new empty list when there is none. */
    public class_2499 method_68569(String key) {
        return getList(key).orElseGet(class_2499::new);
    }

    /** A deep copy. */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        for (Map.Entry<String, class_2520> e : entries.entrySet()) copy.entries.put(e.getKey(), e.getValue().copy());
        return copy;
    }

    @Override
    public class_2520 copy() {
        return method_10553();
    }

    /** Copies every entry of {@code other} into this compound (compounds are merged recursively). */
    public class_2487 copyFrom(class_2487 other) {
        for (Map.Entry<String, class_2520> e : other.entries.entrySet()) {
            if (e.getValue() instanceof class_2487 src && entries.get(e.getKey()) instanceof class_2487 dst) {
                dst.copyFrom(src);
            } else {
                entries.put(e.getKey(), e.getValue().copy());
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            String k = e.getKey();
            sb.append(k.matches("[A-Za-z0-9._+-]+") ? k : new com.google.gson.JsonPrimitive(k).toString());
            sb.append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
