// Stand-in for Minecraft's NbtWriteView (class_11362): a WriteView that fills an NbtCompound.
package net.minecraft;

/**
 * Writes values into one compound and children into fresh nested compounds; it takes no registries
 * and, unlike Minecraft's view, offers no codec writes.
 */
public final class class_11362 implements class_11372 {
    private final class_8942 reporter;
    private final class_2487 nbt;

    private class_11362(class_8942 reporter, class_2487 nbt) {
        this.reporter = reporter;
        this.nbt = nbt;
    }

    public static class_11362 method_71458(class_8942 reporter) {
        return new class_11362(reporter, new class_2487());
    }

    /** The compound written so far. */
    public class_2487 method_71475() {
        return nbt;
    }

    @Override
    public void method_71465(String key, int value) {
        nbt.method_10569(key, value);
    }

    @Override
    public void method_71469(String key, String value) {
        if (value == null) {
            reporter.report("Null string for key " + key);
            return;
        }
        nbt.method_10582(key, value);
    }

    @Override
    public void method_71472(String key, boolean value) {
        nbt.putBoolean(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        nbt.putLong(key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        nbt.putFloat(key, value);
    }

    @Override
    public void putDouble(String key, double value) {
        nbt.putDouble(key, value);
    }

    @Override
    public class_11372 child(String key) {
        class_2487 sub = new class_2487();
        nbt.method_10566(key, sub);
        return new class_11362(reporter, sub);
    }

    @Override
    public void remove(String key) {
        nbt.method_10551(key);
    }
}
