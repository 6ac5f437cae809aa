// Stand-in for Minecraft's BlockPos (class_2338): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_2338 extends class_2382 {
    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    // ofFloored: the block that contains the given point.
    public static class_2338 method_49637(double x, double y, double z) {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    // add
    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(x + dx, y + dy, z + dz);
    }

    // up
    public class_2338 method_10084() { return method_10069(0, 1, 0); }

    // down
    public class_2338 method_10074() { return method_10069(0, -1, 0); }

    // offset by one block in a direction
    public class_2338 method_10093(class_2350 direction) {
        return method_10069(direction.getOffsetX(), direction.getOffsetY(), direction.getOffsetZ());
    }

    // toImmutable
    public class_2338 method_10062() { return this; }

    public static class class_2339 extends class_2338 /* Mutable */ {
        public class_2339(int x, int y, int z) {
            super(x, y, z);
        }

        public class_2339 set(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public class_2338 method_10062() { return new class_2338(x, y, z); }
    }
}
