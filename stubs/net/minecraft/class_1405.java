// Stand-in for Minecraft's TrackTargetGoal (class_1405): a plain in-memory version for this mod's code.
package net.minecraft;

public abstract class class_1405 extends class_1352 {
    private static final int MAX_TICKS_WITHOUT_SIGHT = 60;

    // mob
    protected final class_1308 field_6660;
    protected final boolean checkVisibility;
    protected class_1309 target;
    private int ticksWithoutSight;

    public class_1405(class_1308 mob, boolean checkVisibility) {
        this.field_6660 = mob;
        this.checkVisibility = checkVisibility;
    }

    // shouldContinue: the mob's target is still alive, in follow range and (if checked) seen lately
    @Override
    public boolean method_6266() {
        class_1309 current = field_6660.method_5968();
        if (current == null) current = this.target;
        if (current == null || !current.method_5805() || current == field_6660) return false;
        if (current.method_73183() != field_6660.method_73183()) return false;
        double range = getFollowRange();
        if (field_6660.method_5858(current) > range * range) return false;
        if (checkVisibility) {
            if (field_6660.method_5985().method_6369(current)) {
                ticksWithoutSight = 0;
            } else if (++ticksWithoutSight > MAX_TICKS_WITHOUT_SIGHT) {
                return false;
            }
        }
        this.target = current;
        field_6660.method_5980(current);
        return true;
    }

    @Override
    public void method_6269() {
        ticksWithoutSight = 0;
    }

    @Override
    public void method_6270() {
        field_6660.method_5980(null);
        this.target = null;
    }

    protected double getFollowRange() {
        return field_6660.method_45325(class_5134.field_23717);
    }

    // Whether the mob may go after this entity: alive, not itself, same world, in range, seen if needed.
    protected boolean canTrack(class_1309 candidate) {
        // There are no team, creative, spectator or attackability checks here, unlike Minecraft's
        // target predicate.
        if (candidate == null || candidate == field_6660 || !candidate.method_5805()) return false;
        if (candidate.method_73183() != field_6660.method_73183()) return false;
        double range = getFollowRange();
        if (field_6660.method_5858(candidate) > range * range) return false;
        return !checkVisibility || field_6660.method_5985().method_6369(candidate);
    }
}
