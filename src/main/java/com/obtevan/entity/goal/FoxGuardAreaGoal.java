package com.obtevan.entity.goal;

import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCommandMode;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3222;

/**
 * Fox guards an area around its guard point while in Stand mode.
 *
 * - Returns to station when it drifts > 6 blocks away, then sits
 * - Looks around (or at the player) when sitting still
 * - Respects the command mode: only active in STAND mode with no attack target
 */
public class FoxGuardAreaGoal extends class_1352 {
    private final ObteVan fox;
    private final double speed;

    /**
     * Squared distances avoid a square root per tick; 36.0 is 6 blocks and 9.0 is 3 blocks, so the
     * fox drifts up to 6 blocks before walking back but only stops within 3, which keeps it from
     * flickering between states near one edge.
     */
    private static final double RETURN_DIST_SQ = 36.0;  // 6 blocks — starts returning
    private static final double SIT_DIST_SQ    = 9.0;   // 3 blocks — stops and sits
    /**
     * Counted in ticks; at 20 ticks per second a return path is rebuilt about every 0.75 s, so a
     * moving or blocked route is refreshed without re-pathing every tick.
     */
    private static final int RETURN_REPATH_INTERVAL = 15;

    private static final double LOOK_RANGE = 8.0;
    private static final int LOOK_CHANGE_INTERVAL = 40;  // re-evaluate look target every 2 s

    private boolean returning = false;
    private int returnRepathTimer = 0;

    private int lookTimer = 0;
    private class_1297 lookTarget = null;

    public FoxGuardAreaGoal(ObteVan fox, double speed) {
        this.fox = fox;
        this.speed = speed;
        // Claims both movement and look control, so other goals using either are held off while
        // guarding.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (!fox.isBonded()) return false;
        if (fox.isRallying()) return false;
        if (fox.getCommandMode() != FoxCommandMode.STAND) return false;
        if (fox.method_5968() != null) return false;
        if (fox.getGuardPoint() == null) return false;
        return true;
    }

    @Override
    public boolean method_6266() {
        // Continuing uses the same checks as starting, so gaining an attack target, leaving STAND
        // mode or losing the guard point ends the goal on the next check.
        return method_6264();
    }

    @Override
    public void method_6269() {
        returning = false;
        returnRepathTimer = 0;
        lookTimer = 0;
        lookTarget = null;
        // Clears sitting first so tryReturnOrSit decides from a standing state.
        fox.method_18294(false);
        // Determine initial state: sit down or walk back
        tryReturnOrSit();
    }

    @Override
    public void method_6270() {
        // Leaves the fox standing with no path, so whatever goal runs next does not inherit a
        // seated fox or a stale route.
        fox.method_18294(false);
        fox.method_5942().method_6340();
        lookTarget = null;
    }

    @Override
    public void method_6268() {
        class_2338 guard = fox.getGuardPoint();
        class_3222 owner = fox.getOwnerPlayer();
        // Fall back to owner pos if guard point is missing
        if (guard == null && owner != null) guard = owner.method_24515();
        if (guard == null) {
            // No owner and no guard point — just sit
            sitDown();
            tickLookAround();
            return;
        }

        // Targets the block centre (+0.5 on x and z) at the block's floor height; a guard at (10,
        // 64, -3) is measured to (10.5, 64, -2.5).
        double sqDist = fox.method_5649(
                guard.method_10263() + 0.5, guard.method_10264(), guard.method_10260() + 0.5);

        if (returning) {
            if (sqDist <= SIT_DIST_SQ) {
                // Arrived at station — stand guard
                returning = false;
                // Stops the path before sitting so the fox does not keep sliding toward the point
                // while seated.
                fox.method_5942().method_6340();
                sitDown();
            } else {
                // Keep walking back, re-path periodically
                if (++returnRepathTimer >= RETURN_REPATH_INTERVAL) {
                    returnRepathTimer = 0;
                    fox.method_5942().method_6337(
                            guard.method_10263() + 0.5, guard.method_10264(), guard.method_10260() + 0.5, speed);
                }
                // Look toward the owner during return
                if (owner != null) {
                    fox.method_5988().method_6226(owner, 30f, fox.method_5978());
                }
            }
        } else {
            if (sqDist > RETURN_DIST_SQ) {
                // Drifted too far — start returning
                returning = true;
                returnRepathTimer = 0;
                // A seated fox must stand up before it can follow the new path.
                fox.method_18294(false);
                fox.method_5942().method_6337(
                        guard.method_10263() + 0.5, guard.method_10264(), guard.method_10260() + 0.5, speed);
            } else {
                // At station — sitting or look-about
                sitDown();
                tickLookAround();
            }
        }
    }

    /**
     * Look at player occasionally; otherwise survey nearby mobs.
     */
    private void tickLookAround() {
        lookTimer++;
        // Picks again every 40 ticks, and at once when there is no target or the current one has
        // been removed.
        if (lookTimer >= LOOK_CHANGE_INTERVAL || lookTarget == null || lookTarget.method_31481()) {
            lookTimer = 0;
            lookTarget = pickLookTarget();
        }
        if (lookTarget != null) {
            fox.method_5988().method_6226(lookTarget, 20f, fox.method_5978());
        }
    }

    /**
     * Pick something to glance at: owner if nearby (half the time),
     * otherwise a random living entity within LOOK_RANGE.
     */
    private class_1297 pickLookTarget() {
        class_3222 owner = fox.getOwnerPlayer();
        // Owner gets preference when close (50/50)
        if (owner != null && fox.method_5858(owner) < 64.0) {
            if (fox.method_59922().method_43057() < 0.5f) return owner;
        }
        // Otherwise scan for a nearby living entity
        class_238 area = fox.method_5829().method_1014(LOOK_RANGE);
        List<class_1309> nearby = fox.method_73183().method_8390(
                class_1309.class, area,
                e -> e != fox && e.method_5805());
        if (!nearby.isEmpty()) {
            return nearby.get(fox.method_59922().method_43048(nearby.size()));
        }
        // Owner may be null here, in which case the fox looks at nothing until the next pick.
        return owner; // fall back to owner glance
    }

    private void tryReturnOrSit() {
        class_2338 guard = fox.getGuardPoint();
        class_3222 owner = fox.getOwnerPlayer();
        if (guard == null && owner != null) guard = owner.method_24515();
        if (guard != null) {
            double sqDist = fox.method_5649(
                    guard.method_10263() + 0.5, guard.method_10264(), guard.method_10260() + 0.5);
            // Uses the 3-block sit radius rather than the 6-block return radius, so on start the
            // fox always walks in close instead of sitting up to 6 blocks away.
            if (sqDist > SIT_DIST_SQ) {
                returning = true;
                fox.method_5942().method_6337(
                        guard.method_10263() + 0.5, guard.method_10264(), guard.method_10260() + 0.5, speed);
            } else {
                sitDown();
            }
        } else {
            sitDown();
        }
    }

    private void sitDown() {
        // Only changes state when needed, so calling this every tick does not re-send the same
        // sitting flag.
        if (!fox.method_18272()) {
            fox.method_18294(true);
        }
        if (!fox.method_5942().method_6357()) {
            fox.method_5942().method_6340();
        }
    }
}
