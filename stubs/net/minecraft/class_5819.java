// Stand-in for Minecraft's Random (class_5819): a plain in-memory version for this mod's code.
package net.minecraft;

public interface class_5819 {

    int method_43048(int bound);

    boolean method_43056();

    float method_43057();

    double method_43059();

    double nextDouble();

    /** A number from min to max, both included. */
    default int method_39332(int min, int max) {
        // When min is above max, this stub returns min. The game's version passes a non-positive
        // bound to nextInt, which throws.
        if (min >= max) return min;
        return min + method_43048(max - min + 1);
    }

    static class_5819 create() {
        return new Java(new java.util.Random());
    }

    static class_5819 create(long seed) {
        return new Java(new java.util.Random(seed));
    }

    final class Java implements class_5819 {
        private final java.util.Random random;

        Java(java.util.Random random) {
            this.random = random;
        }

        @Override public int method_43048(int bound) { return random.nextInt(bound); }
        @Override public boolean method_43056() { return random.nextBoolean(); }
        @Override public float method_43057() { return random.nextFloat(); }
        @Override public double method_43059() { return random.nextGaussian(); }
        @Override public double nextDouble() { return random.nextDouble(); }
    }
}
