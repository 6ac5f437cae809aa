// Stand-in for Minecraft's PounceAtTargetGoal (class_1359): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumSet;

public class class_1359 extends class_1352 {
    private final class_1308 mob;
    private final float velocity;
    private class_1309 target;

    public class_1359(class_1308 mob, float velocity) {
        this.mob = mob;
        this.velocity = velocity;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18407, class_1352.class_4134.field_18405));
    }

    // canStart: on the ground, target 2 to 4 blocks away, on a 1-in-5 roll
    @Override
    public boolean method_6264() {
        if (mob.method_5782()) return false;
        target = mob.method_5968();
        if (target == null) return false;
        double d = mob.method_5858(target);
        if (d < 4.0 || d > 16.0) return false;
        if (!mob.method_24828()) return false;
        // Minecraft rolls nextInt(toGoalTicks(5)), a 1-in-3 chance; this is a plain 1 in 5.
        return mob.method_59922().method_43048(5) == 0;
    }

    // shouldContinue: until the leap lands
    @Override
    public boolean method_6266() {
        return !mob.method_24828();
    }

    // start: leap toward the target
    @Override
    public void method_6269() {
        class_243 vel = mob.method_18798();
        double dx = target.method_23317() - mob.method_23317();
        double dz = target.method_23321() - mob.method_23321();
        double len = Math.sqrt(dx * dx + dz * dz);
        double vx = vel.field_1352;
        double vz = vel.field_1350;
        if (len > 1.0E-4) {
            vx = dx / len * 0.4 + vel.field_1352 * 0.2;
            vz = dz / len * 0.4 + vel.field_1350 * 0.2;
        }
        mob.method_18800(vx, velocity, vz);
    }
}
