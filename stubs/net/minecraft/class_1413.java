// Stand-in for Minecraft's MobVisibilityCache (class_1413): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1413 {
    private final class_1308 owner;
    private final Set<class_1297> visible = new HashSet<>();
    private final Set<class_1297> invisible = new HashSet<>();

    public class_1413(class_1308 owner) {
        this.owner = owner;
    }

    // Forgets the cached answers; the mob calls this once per tick.
    public void clear() {
        visible.clear();
        invisible.clear();
    }

    // canSee: same world and a clear line from eye to eye (no solid block in between), cached per tick
    public boolean method_6369(class_1297 entity) {
        if (visible.contains(entity)) return true;
        if (invisible.contains(entity)) return false;
        boolean seen = lineOfSight(entity);
        if (seen) visible.add(entity);
        else invisible.add(entity);
        return seen;
    }

    private boolean lineOfSight(class_1297 entity) {
        class_1937 world = owner.method_73183();
        // Unlike Minecraft, there is no 128-block cutoff, and the line is sampled every quarter
        // block rather than raycast.
        if (world == null || entity.method_73183() != world) return false;
        double x0 = owner.method_23317(), y0 = owner.method_23320(), z0 = owner.method_23321();
        double x1 = entity.method_23317(), y1 = entity.method_23320(), z1 = entity.method_23321();
        double dist = Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0) + (z1 - z0) * (z1 - z0));
        int steps = Math.max(1, (int) Math.ceil(dist * 4.0));
        int lastX = Integer.MIN_VALUE, lastY = Integer.MIN_VALUE, lastZ = Integer.MIN_VALUE;
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            int bx = (int) Math.floor(x0 + (x1 - x0) * t);
            int by = (int) Math.floor(y0 + (y1 - y0) * t);
            int bz = (int) Math.floor(z0 + (z1 - z0) * t);
            if (bx == lastX && by == lastY && bz == lastZ) continue;
            lastX = bx;
            lastY = by;
            lastZ = bz;
            if (world.method_8320(new class_2338(bx, by, bz)).method_51366()) return false;
        }
        return true;
    }
}
