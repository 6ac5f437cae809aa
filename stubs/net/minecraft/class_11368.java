// Stand-in for Minecraft's ReadView (class_11368): where load code reads named values, with fallbacks.
package net.minecraft;

public interface class_11368 {

    int method_71424(String key, int fallback);

    String method_71428(String key, String fallback);

    boolean method_71433(String key, boolean fallback);

    long getLong(String key, long fallback);

    float getFloat(String key, float fallback);

    double getDouble(String key, double fallback);

    boolean contains(String key);

    /** The nested view under the key (empty when there is none). */
    class_11368 child(String key);
}
