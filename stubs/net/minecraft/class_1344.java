// Stand-in for Minecraft's EscapeSunlightGoal (class_1344): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumSet;

public class class_1344 extends class_1352 {
    protected final class_1308 mob;
    private final double speed;
    private double targetX;
    private double targetY;
    private double targetZ;

    public class_1344(class_1308 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    // canStart: the mob is burning out in the open and a roofed spot is nearby
    @Override
    public boolean method_6264() {
        // Unlike Minecraft, this has no daytime or empty-helmet check, and a solid block 2 to 10
        // up stands in for the sky being hidden.
        if (!mob.isOnFire()) return false;
        class_1937 world = mob.method_73183();
        if (world == null) return false;
        int x = (int) Math.floor(mob.method_23317());
        int y = (int) Math.floor(mob.method_23318());
        int z = (int) Math.floor(mob.method_23321());
        if (hasRoof(world, x, y, z)) return false;
        return findShade(world, x, y, z);
    }

    // Ten random tries within 10 blocks sideways and 3 up or down for a spot with a solid block overhead.
    private boolean findShade(class_1937 world, int x, int y, int z) {
        class_5819 random = mob.method_59922();
        for (int i = 0; i < 10; i++) {
            int tx = x + random.method_43048(20) - 10;
            int ty = y + random.method_43048(6) - 3;
            int tz = z + random.method_43048(20) - 10;
            if (!world.method_8320(new class_2338(tx, ty, tz)).method_51366() && hasRoof(world, tx, ty, tz)) {
                targetX = tx + 0.5;
                targetY = ty;
                targetZ = tz + 0.5;
                return true;
            }
        }
        return false;
    }

    private static boolean hasRoof(class_1937 world, int x, int y, int z) {
        for (int dy = 2; dy <= 10; dy++) {
            if (world.method_8320(new class_2338(x, y + dy, z)).method_51366()) return true;
        }
        return false;
    }

    @Override
    public boolean method_6266() {
        return !mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6337(targetX, targetY, targetZ, speed);
    }
}
