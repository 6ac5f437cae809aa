// Stand-in for Minecraft's MeleeAttackGoal (class_1366): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumSet;

/**
 * Chases the target and strikes it when in reach, at most once every 20 ticks. Unlike Minecraft,
 * this stub's start check needs no path and no attack cooldown, and with pauseWhenMobIdle it keeps
 * going while the target is within follow range rather than Minecraft's walk-target range check.
 */
public class class_1366 extends class_1352 {
    protected final class_1308 mob;
    private final double speed;
    private final boolean pauseWhenMobIdle;
    private int updateCountdown;
    private int cooldown;

    public class_1366(class_1308 mob, double speed, boolean pauseWhenMobIdle) {
        this.mob = mob;
        this.speed = speed;
        this.pauseWhenMobIdle = pauseWhenMobIdle;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    // canStart: the mob has a living target in the same world
    @Override
    public boolean method_6264() {
        class_1309 target = mob.method_5968();
        return target != null && target.method_5805() && target.method_73183() == mob.method_73183();
    }

    @Override
    public boolean method_6266() {
        class_1309 target = mob.method_5968();
        if (target == null || !target.method_5805() || target.method_73183() != mob.method_73183()) return false;
        if (!pauseWhenMobIdle) return !mob.method_5942().method_6357() || mob.method_42150(target);
        double range = mob.method_45325(class_5134.field_23717);
        return mob.method_5858(target) <= range * range;
    }

    @Override
    public void method_6269() {
        mob.method_5942().method_6335(mob.method_5968(), speed);
        updateCountdown = 0;
        cooldown = 0;
    }

    @Override
    public void method_6270() {
        mob.method_5942().method_6340();
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    // tick: face the target, re-path every 4 to 10 ticks (less often when far), strike when in reach
    @Override
    public void method_6268() {
        class_1309 target = mob.method_5968();
        if (target == null) return;
        mob.method_5988().method_6226(target, 30.0F, 30.0F);
        updateCountdown = Math.max(updateCountdown - 1, 0);
        if (updateCountdown <= 0 && mob.method_5985().method_6369(target)) {
            updateCountdown = 4 + mob.method_59922().method_43048(7);
            double d = mob.method_5858(target);
            if (d > 1024.0) updateCountdown += 10;
            else if (d > 256.0) updateCountdown += 5;
            if (!mob.method_5942().method_6335(target, speed)) updateCountdown += 15;
        }
        cooldown = Math.max(cooldown - 1, 0);
        if (cooldown <= 0 && mob.method_42150(target) && mob.method_5985().method_6369(target)
                && mob.method_73183() instanceof class_3218 world) {
            cooldown = method_38847(20);
            mob.method_6121(world, target);
        }
    }
}
