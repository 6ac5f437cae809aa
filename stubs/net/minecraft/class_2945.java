// Stand-in for Minecraft's DataTracker (class_2945): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class class_2945 {
    private static final Map<Class<?>, Integer> LAST_IDS = new HashMap<>();

    private final Object owner;
    private final TreeMap<Integer, Entry<?>> entries = new TreeMap<>();

    public class_2945(Object owner) {
        this.owner = owner;
    }

    /** Gives the next free id of {@code ownerClass}, counting on from the ids of its superclasses. */
    public static synchronized <T> class_2940<T> register(Class<?> ownerClass, class_2941<T> handler) {
        int id;
        if (LAST_IDS.containsKey(ownerClass)) {
            id = LAST_IDS.get(ownerClass) + 1;
        } else {
            int last = -1;
            for (Class<?> c = ownerClass.getSuperclass(); c != null; c = c.getSuperclass()) {
                if (LAST_IDS.containsKey(c)) {
                    last = LAST_IDS.get(c);
                    break;
                }
            }
            id = last + 1;
        }
        if (id > 254) throw new IllegalArgumentException("Tracked data id " + id + " too big for " + ownerClass);
        LAST_IDS.put(ownerClass, id);
        return handler.create(id);
    }

    public <T> void startTracking(class_2940<T> data, T value) {
        if (entries.containsKey(data.comp_2327())) {
            throw new IllegalArgumentException("Duplicate tracked data id " + data.comp_2327() + " on " + owner);
        }
        entries.put(data.comp_2327(), new Entry<>(data, value));
    }

    @SuppressWarnings("unchecked")
    private <T> Entry<T> entry(class_2940<T> data) {
        Entry<?> e = entries.get(data.comp_2327());
        if (e == null) throw new IllegalArgumentException("Tracked data " + data.comp_2327() + " not tracked on " + owner);
        return (Entry<T>) e;
    }

    public <T> T get(class_2940<T> data) {
        return entry(data).value;
    }

    public <T> void set(class_2940<T> data, T value) {
        Entry<T> e = entry(data);
        if (!java.util.Objects.equals(e.value, value)) {
            e.value = data.handler().copy(value);
            e.dirty = true;
        }
    }

    public boolean isDirty() {
        for (Entry<?> e : entries.values()) if (e.dirty) return true;
        return false;
    }

    /** Every tracked value, as sent to a client that starts watching the entity. */
    public List<class_7834<?>> getAllEntries() {
        List<class_7834<?>> out = new ArrayList<>();
        for (Entry<?> e : entries.values()) out.add(e.serialize());
        return out;
    }

    /** The values changed since the last call, clearing their changed flag. */
    public List<class_7834<?>> getDirtyEntries() {
        List<class_7834<?>> out = new ArrayList<>();
        for (Entry<?> e : entries.values()) {
            if (e.dirty) {
                out.add(e.serialize());
                e.dirty = false;
            }
        }
        return out;
    }

    private static final class Entry<T> {
        final class_2940<T> data;
        T value;
        boolean dirty;

        Entry(class_2940<T> data, T value) {
            this.data = data;
            this.value = value;
        }

        class_7834<T> serialize() {
            return new class_7834<>(data.comp_2327(), data.handler(), value);
        }
    }

    public static record class_7834<T>(int comp_1115, class_2941<T> handler, T comp_1117) /* SerializedEntry */ {
    }
}
