// Stand-in for Minecraft's ItemStack (class_1799): an item, a count and data components over the item's defaults.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import org.jetbrains.annotations.Nullable;

public final class class_1799 {
    /** The empty stack; changes to it are ignored. */
    public static final class_1799 field_8037 = new class_1799();

    @Nullable
    private final class_1792 item;
    private int count;
    /** Changes against the item's default components: a value, or empty for a removed default. */
    private final Map<class_9331<?>, Optional<Object>> patch = new LinkedHashMap<>();

    private class_1799() {
        this.item = null;
        this.count = 0;
    }

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public void method_7939(int count) {
        if (this == field_8037) return;
        this.count = count;
    }

    public void method_7934(int amount) {
        method_7939(count - amount);
    }

    public boolean method_7960() {
        return this == field_8037 || item == null || item == class_1802.field_8162 || count <= 0;
    }

    public int getMaxCount() {
        Integer max = get(class_9334.MAX_STACK_SIZE);
        return max != null ? max : 1;
    }

    public class_1799 method_7972() {
        if (method_7960()) return field_8037;
        class_1799 copy = new class_1799(item, count);
        copy.patch.putAll(patch);
        return copy;
    }

    public class_1799 method_46651(int count) {
        if (method_7960()) return field_8037;
        class_1799 copy = method_7972();
        copy.method_7939(count);
        return copy;
    }

    /** Splits {@code amount} off into a new stack (this one shrinks). */
    public class_1799 split(int amount) {
        int taken = Math.min(amount, method_7947());
        class_1799 part = method_46651(taken);
        method_7934(taken);
        return part;
    }

    public boolean method_31574(class_1792 item) {
        return method_7909() == item;
    }

    public boolean method_31573(class_6862<class_1792> tag) {
        return class_7923.field_41178.isIn(tag, method_7909());
    }

    // ── data components ──

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(class_9331<? extends T> type) {
        if (method_7960()) return null;
        Optional<Object> changed = patch.get(type);
        if (changed != null) return (T) changed.orElse(null);
        return (T) item.getComponents().get(type);
    }

    public <T> T method_58695(class_9331<? extends T> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean contains(class_9331<?> type) {
        return get(type) != null;
    }

    /** Sets the component (null removes it); returns the previous value. */
    @Nullable
    public <T> T method_57379(class_9331<T> type, @Nullable T value) {
        if (this == field_8037) return null;
        T previous = get(type);
        Object base = item == null ? null : item.getComponents().get(type);
        if (Objects.equals(base, value)) patch.remove(type);
        else patch.put(type, Optional.ofNullable(value));
        return previous;
    }

    @Nullable
    public <T> T remove(class_9331<? extends T> type) {
        T previous = get(type);
        if (this != field_8037) {
            Object base = item == null ? null : item.getComponents().get(type);
            if (base == null) patch.remove(type);
            else patch.put(type, Optional.empty());
        }
        return previous;
    }

    /** Every component the stack has (defaults with the changes applied). */
    public Map<class_9331<?>, Object> getComponents() {
        // The result is a read-only java.util.Map snapshot of the defaults with the changes
        // applied. Minecraft's getComponents instead returns the stack's live ComponentMap.
        if (method_7960()) return Collections.emptyMap();
        Map<class_9331<?>, Object> all = new LinkedHashMap<>(item.getComponents());
        for (Map.Entry<class_9331<?>, Optional<Object>> e : patch.entrySet()) {
            if (e.getValue().isPresent()) all.put(e.getKey(), e.getValue().get());
            else all.remove(e.getKey());
        }
        return Collections.unmodifiableMap(all);
    }

    /** The custom name if set, else the item name component, else the item's name. */
    public class_2561 method_7964() {
        class_2561 custom = get(class_9334.CUSTOM_NAME);
        if (custom != null) return custom;
        class_2561 name = get(class_9334.field_50239);
        return name != null ? name : method_7909().getName();
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        if (a == b) return true;
        if (a.method_7909() != b.method_7909()) return false;
        if (a.method_7960() && b.method_7960()) return true;
        return a.getComponents().equals(b.getComponents());
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
