// Stand-in for Minecraft's ActiveTargetGoal (class_1400): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumSet;
import java.util.List;
import java.util.function.BiPredicate;

/**
 * Picks the closest trackable entity of the class on a 1-in-reciprocalChance roll and makes it the
 * mob's target. Minecraft searches a box only 4 blocks high around the mob, so this stub's cube
 * also finds candidates far above or below.
 */
public class class_1400<T extends class_1309> extends class_1405 {
    private static final int DEFAULT_RECIPROCAL_CHANCE = 10;

    protected final Class<T> targetClass;
    protected final int reciprocalChance;
    // Extra test on a candidate (entity, its server world); null accepts every candidate.
    protected final BiPredicate<class_1309, class_3218> targetPredicate;
    protected class_1309 targetEntity;

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility) {
        this(mob, targetClass, DEFAULT_RECIPROCAL_CHANCE, checkVisibility, null);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, boolean checkVisibility,
                      BiPredicate<class_1309, class_3218> targetPredicate) {
        this(mob, targetClass, DEFAULT_RECIPROCAL_CHANCE, checkVisibility, targetPredicate);
    }

    public class_1400(class_1308 mob, Class<T> targetClass, int reciprocalChance, boolean checkVisibility,
                      BiPredicate<class_1309, class_3218> targetPredicate) {
        super(mob, checkVisibility);
        this.targetClass = targetClass;
        this.reciprocalChance = reciprocalChance;
        this.targetPredicate = targetPredicate;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    // canStart: on a 1-in-reciprocalChance roll, look for the closest fitting entity
    @Override
    public boolean method_6264() {
        if (reciprocalChance > 0 && field_6660.method_59922().method_43048(reciprocalChance) != 0) {
            return false;
        }
        findClosestTarget();
        return targetEntity != null;
    }

    protected void findClosestTarget() {
        targetEntity = null;
        if (!(field_6660.method_73183() instanceof class_3218 world)) return;
        double range = getFollowRange();
        List<T> candidates = world.method_8390(targetClass, field_6660.method_5829().method_1014(range),
                e -> true);
        double best = Double.MAX_VALUE;
        for (T candidate : candidates) {
            if (!canTrack(candidate)) continue;
            if (targetPredicate != null && !targetPredicate.test(candidate, world)) continue;
            double d = field_6660.method_5858(candidate);
            if (d < best) {
                best = d;
                targetEntity = candidate;
            }
        }
    }

    @Override
    public void method_6269() {
        field_6660.method_5980(targetEntity);
        super.method_6269();
    }
}
