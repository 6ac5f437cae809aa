// Stand-in for Minecraft's RegistryEntry (class_6880): a handle holding a registered value.
package net.minecraft;

public interface class_6880<T> {

    /** The value this entry holds. */
    T comp_349();

    /** Same as comp_349(). */
    default T value() {
        return comp_349();
    }

    static <T> class_6880<T> of(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T comp_349) implements class_6880<T> {
    }
}
