// Stand-in for Minecraft's FleeEntityGoal (class_1338): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

/**
 * Walks straight to a point 7 blocks directly away from the nearest visible threat, running fast
 * while it is under 7 blocks off. Minecraft searches a box only 3 blocks high and picks a
 * reachable spot up to 16 blocks away by pathfinding; this stub searches a cube and never checks
 * its fixed point.
 */
public class class_1338<T extends class_1309> extends class_1352 {
    private static final double FLEE_STEP = 7.0;

    protected final class_1308 mob;
    protected final Class<T> classToFleeFrom;
    protected final float fleeDistance;
    protected final double slowSpeed;
    protected final double fastSpeed;
    protected final Predicate<class_1309> extraCondition;
    protected T targetEntity;
    private double fleeX;
    private double fleeY;
    private double fleeZ;

    public class_1338(class_1308 mob, Class<T> classToFleeFrom, float fleeDistance, double slowSpeed, double fastSpeed) {
        this(mob, classToFleeFrom, fleeDistance, slowSpeed, fastSpeed, e -> true);
    }

    public class_1338(class_1308 mob, Class<T> classToFleeFrom, float fleeDistance, double slowSpeed, double fastSpeed,
                      Predicate<class_1309> extraCondition) {
        this.mob = mob;
        this.classToFleeFrom = classToFleeFrom;
        this.fleeDistance = fleeDistance;
        this.slowSpeed = slowSpeed;
        this.fastSpeed = fastSpeed;
        this.extraCondition = extraCondition;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    // canStart: a visible entity of the class is within fleeDistance, and a spot further from it exists
    @Override
    public boolean method_6264() {
        targetEntity = null;
        class_1937 world = mob.method_73183();
        if (world == null) return false;
        List<T> near = world.method_8390(classToFleeFrom, mob.method_5829().method_1014(fleeDistance),
                e -> e != mob && e.method_5805() && extraCondition.test(e));
        double best = Double.MAX_VALUE;
        for (T e : near) {
            double d = mob.method_5858(e);
            if (d <= (double) fleeDistance * fleeDistance && d < best && mob.method_5985().method_6369(e)) {
                best = d;
                targetEntity = e;
            }
        }
        if (targetEntity == null) return false;
        double dx = mob.method_23317() - targetEntity.method_23317();
        double dz = mob.method_23321() - targetEntity.method_23321();
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1.0E-4) {
            double angle = mob.method_59922().method_43048(360) * Math.PI / 180.0;
            dx = Math.cos(angle);
            dz = Math.sin(angle);
            len = 1.0;
        }
        fleeX = mob.method_23317() + dx / len * FLEE_STEP;
        fleeY = mob.method_23318();
        fleeZ = mob.method_23321() + dz / len * FLEE_STEP;
        return true;
    }

    @Override
    public boolean method_6266() {
        return !mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6337(fleeX, fleeY, fleeZ, slowSpeed);
    }

    @Override
    public void method_6270() {
        targetEntity = null;
    }

    // Runs fast while the threat is within 7 blocks, slow beyond.
    @Override
    public void method_6268() {
        if (targetEntity == null) return;
        mob.method_5942().setSpeed(mob.method_5858(targetEntity) < 49.0 ? fastSpeed : slowSpeed);
    }
}
