// Stand-in for Minecraft's Item (class_1792): an item kind with its registry key and default data components.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public class class_1792 implements class_1935 {
    /** Block -> its block item, filled by BlockItem (class_1747). */
    static final Map<class_2248, class_1792> BLOCK_ITEMS = new HashMap<>();

    private final class_5321<class_1792> registryKey;
    private final String translationKey;
    private final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        if (settings.registryKey == null) {
            throw new NullPointerException("Item id not set");
        }
        this.registryKey = settings.registryKey;
        class_2960 id = registryKey.method_29177();
        this.translationKey = (settings.blockPrefixed ? "block." : "item.") + id.method_12836() + "." + id.method_12832().replace('/', '.');
        // Only stack size and name are set by default; the game's item also starts with components
        // such as rarity, enchantments, lore and repair cost.
        Map<class_9331<?>, Object> map = new LinkedHashMap<>();
        map.put(class_9334.MAX_STACK_SIZE, settings.maxCount);
        map.put(class_9334.field_50239, class_2561.method_43471(translationKey));
        map.putAll(settings.components);
        this.components = Collections.unmodifiableMap(map);
    }

    /** Right-click in the air. */
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Default components such as food or equipment are ignored here; the game's item acts on
        // them on right-click before returning this fixed result.
        return class_1269.field_5811;
    }

    /** Right-click on a living entity, when the entity itself did not accept the interaction. */
    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** Right-click on a block, when the block did not accept the interaction. */
    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public class_5321<class_1792> getRegistryKey() {
        return registryKey;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public class_2561 getName() {
        class_2561 name = getDefaultComponent(class_9334.field_50239);
        return name != null ? name : class_2561.method_43471(translationKey);
    }

    public int getMaxCount() {
        Integer max = getDefaultComponent(class_9334.MAX_STACK_SIZE);
        return max != null ? max : 1;
    }

    public Map<class_9331<?>, Object> getComponents() {
        return components;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getDefaultComponent(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @Override
    public class_1792 asItem() {
        return this;
    }

    @Override
    public String toString() {
        return registryKey.method_29177().toString();
    }

    /** Settings: how an item is built (registry key, stack size, default components). */
    public static class class_1793 /* Settings */ {
        @Nullable
        private class_5321<class_1792> registryKey;
        private int maxCount = 64;
        private boolean blockPrefixed;
        private final Map<class_9331<?>, Object> components = new LinkedHashMap<>();

        public class_1793() {
        }

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.registryKey = key;
            return this;
        }

        public class_1793 method_7889(int maxCount) {
            if (maxCount < 1 || maxCount > 99) throw new IllegalArgumentException("Max stack size must be between 1 and 99");
            this.maxCount = maxCount;
            return this;
        }

        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            if (value == null) components.remove(type);
            else components.put(type, value);
            return this;
        }
    }
}
