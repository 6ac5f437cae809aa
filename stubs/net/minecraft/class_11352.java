// Stand-in for Minecraft's NbtReadView (class_11352): a ReadView over an NbtCompound.
package net.minecraft;

/**
 * Reads values from the wrapped compound; the reporter and registries are stored but never used,
 * while Minecraft's view uses them for codec reads and error reports.
 */
public final class class_11352 implements class_11368 {
    private final class_8942 reporter;
    private final class_7225.class_7874 registries;
    private final class_2487 nbt;

    private class_11352(class_8942 reporter, class_7225.class_7874 registries, class_2487 nbt) {
        this.reporter = reporter;
        this.registries = registries;
        this.nbt = nbt;
    }

    public static class_11368 method_71417(class_8942 reporter, class_7225.class_7874 registries, class_2487 nbt) {
        return new class_11352(reporter, registries, nbt);
    }

    @Override
    public int method_71424(String key, int fallback) {
        return nbt.method_68083(key, fallback);
    }

    @Override
    public String method_71428(String key, String fallback) {
        return nbt.method_68564(key, fallback);
    }

    @Override
    public boolean method_71433(String key, boolean fallback) {
        return nbt.getBoolean(key, fallback);
    }

    @Override
    public long getLong(String key, long fallback) {
        return nbt.getLong(key, fallback);
    }

    @Override
    public float getFloat(String key, float fallback) {
        return nbt.getFloat(key, fallback);
    }

    @Override
    public double getDouble(String key, double fallback) {
        return nbt.getDouble(key, fallback);
    }

    @Override
    public boolean contains(String key) {
        return nbt.contains(key);
    }

    @Override
    public class_11368 child(String key) {
        return new class_11352(reporter, registries, nbt.getCompoundOrEmpty(key));
    }
}
