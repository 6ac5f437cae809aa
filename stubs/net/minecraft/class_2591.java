// Stand-in for Minecraft's BlockEntityType (class_2591): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;

public final class class_2591<T extends class_2586> {
    // The vanilla sign's type (used by the stand-in sign block and SignBlockEntity).
    public static final class_2591<class_2625> SIGN = new class_2591<>(class_2625::new, Set.of(class_2246.field_10121));

    private final BiFunction<class_2338, class_2680, ? extends T> factory;
    private final Set<class_2248> blocks;

    public class_2591(BiFunction<class_2338, class_2680, ? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    // Makes a new block entity of this type for the state at pos.
}
