// Stand-in for Minecraft's DynamicRegistryManager (class_5455): looks registries up by their key.
package net.minecraft;

import java.util.Optional;

public interface class_5455 extends class_7225.class_7874 {

    /** The manager over the static registries in Registries (class_7923). */
    class_5455 BUILTIN = new class_5455() {
    };

    @SuppressWarnings("unchecked")
    default <T> Optional<class_2378<T>> getOptional(class_5321<? extends class_2378<? extends T>> key) {
        for (class_2378<?> registry : new class_2378<?>[]{class_7923.field_41175, class_7923.field_41178,
                class_7923.field_41177, class_7923.field_41181, class_7923.field_44687}) {
            if (registry.getKey().equals(key)) return Optional.of((class_2378<T>) registry);
        }
        return Optional.empty();
    }
}
