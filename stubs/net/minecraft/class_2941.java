// Stand-in for Minecraft's TrackedDataHandler (class_2941): a plain in-memory version for this mod's code.
package net.minecraft;

public interface class_2941<T> {

    /** Copies a value so the tracker never shares a mutable value with its writer. */
    default T copy(T value) {
        return value;
    }

    default class_2940<T> create(int id) {
        return new class_2940<>(id, this);
    }
}
