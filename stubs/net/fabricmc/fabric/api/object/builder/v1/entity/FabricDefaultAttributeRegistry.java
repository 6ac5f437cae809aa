// Stand-in for Fabric API's FabricDefaultAttributeRegistry: default attributes of a mod's entity types.
package net.fabricmc.fabric.api.object.builder.v1.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_5132;

public final class FabricDefaultAttributeRegistry {
    private static final Map<class_1299<?>, class_5132> DEFAULTS = new ConcurrentHashMap<>();

    private FabricDefaultAttributeRegistry() {
    }

    public static void register(class_1299<? extends class_1309> type, class_5132.class_5133 builder) {
        register(type, builder.build());
    }

    public static void register(class_1299<? extends class_1309> type, class_5132 container) {
        // Throws on a repeat; Fabric API replaces the earlier defaults.
        if (DEFAULTS.putIfAbsent(type, container) != null) {
            throw new IllegalStateException("Default attributes already registered for " + type);
        }
    }

    /** The registered defaults of {@code type}, or null when none were registered here. */
    public static class_5132 get(class_1299<?> type) {
        return DEFAULTS.get(type);
    }
}
