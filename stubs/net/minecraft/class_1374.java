// Stand-in for Minecraft's EscapeDangerGoal (class_1374): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumSet;

public class class_1374 extends class_1352 {
    protected final class_1308 mob;
    protected final double speed;
    protected double targetX;
    protected double targetY;
    protected double targetZ;

    public class_1374(class_1308 mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    // canStart: the mob was just hurt by someone or is burning, and a spot to run to was picked
    @Override
    public boolean method_6264() {
        if (mob.method_6065() == null && !mob.isOnFire()) return false;
        // Always succeeds here; Minecraft needs a reachable spot, or water when burning.
        return findTarget();
    }

    // A random spot up to 5 blocks away sideways and 4 up or down.
    protected boolean findTarget() {
        class_5819 random = mob.method_59922();
        targetX = mob.method_23317() + random.method_43048(11) - 5;
        targetY = mob.method_23318() + random.method_43048(9) - 4;
        targetZ = mob.method_23321() + random.method_43048(11) - 5;
        return true;
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6337(targetX, targetY, targetZ, speed);
    }

    @Override
    public boolean method_6266() {
        return !mob.method_5942().method_6357();
    }
}
