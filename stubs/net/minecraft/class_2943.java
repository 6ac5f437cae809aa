// Stand-in for Minecraft's TrackedDataHandlerRegistry (class_2943): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.Optional;

public final class class_2943 {
    public static final class_2941<Byte> BYTE = new class_2941<>() { };
    public static final class_2941<Integer> field_13327 = new class_2941<>() { };
    public static final class_2941<Float> FLOAT = new class_2941<>() { };
    public static final class_2941<Boolean> BOOLEAN = new class_2941<>() { };
    public static final class_2941<Optional<class_2561>> OPTIONAL_TEXT = new class_2941<>() { };

    private class_2943() {
    }
}
