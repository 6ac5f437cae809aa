// Stand-in for Minecraft's WriteView (class_11372): where save code writes named values.
package net.minecraft;

public interface class_11372 {

    void method_71465(String key, int value);

    void method_71469(String key, String value);

    void method_71472(String key, boolean value);

    void putLong(String key, long value);

    void putFloat(String key, float value);

    void putDouble(String key, double value);

    /** A nested view written under the key. */
    class_11372 child(String key);

    void remove(String key);
}
