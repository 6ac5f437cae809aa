// Stand-in for Minecraft's Properties (class_2741): a plain in-memory version for this mod's code.
package net.minecraft;

public final class class_2741 {
    public static final class_2758 field_12532 = class_2758.method_11867("rotation", 0, 15); // ROTATION
    public static final class_2758 AGE_3 = class_2758.method_11867("age", 0, 3);

    private class_2741() {
    }
}
