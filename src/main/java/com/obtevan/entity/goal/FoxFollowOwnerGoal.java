package com.obtevan.entity.goal;

import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCommandMode;

import java.util.EnumSet;

import net.minecraft.class_1352;
import net.minecraft.class_3222;

/**
 * Custom follow-owner goal for ObteVan.
 *
 * Unlike the vanilla follow-owner goal this goal:
 *   - Explicitly checks the current FoxCommandMode before activating.
 *   - Only teleports when the owner is more than TELEPORT_DISTANCE blocks
 *     away and a safe landing spot exists; otherwise the fox walks.
 *   - Uses tiered path recalculation intervals: faster when the owner is
 *     sprinting or flying or far away, slower when the fox is close.
 *   - Scales close-quarters movement speed so the fox doesn't overshoot and
 *     circle the owner when the player stands still.
 */
public class FoxFollowOwnerGoal extends class_1352 {

    private final ObteVan fox;
    private final double    baseSpeed;   // speed when far away
    private final float     startDist;   // begin walking toward owner beyond this
    private final float     stopDist;    // stop walking when within this

    private class_3222 owner;
    private int ticksUntilRecalc;

    /**
     * 24 blocks, the same threshold as the wolf teleport, so the fox and named wolves catch up at
     * the same distance.
     */
    private static final int   TELEPORT_DISTANCE     = 24;   // blocks

    // Tiered recalculation intervals (ticks).  Shorter = fresher path = faster response.
    private static final int   RECALC_FAST     = 4;    // far away or owner sprinting/flying — re-path every 4 ticks
    private static final int   RECALC_NORMAL   = 8;    // default follow pace
    private static final int   RECALC_SLOW     = 16;   // close to owner

    // Speed-scaling distance thresholds (squared to avoid sqrt)
    // dist² < WALK_DIST_SQ  → scale speed down to ~65% of baseSpeed (gentle close-in)
    // dist² < JOG_DIST_SQ   → blend from 65% → 100% as distance grows to JOG_DIST_SQ
    // dist² >= JOG_DIST_SQ  → full baseSpeed
    // dist² > 256           → 115% of baseSpeed to rapidly close huge gaps
    private static final double WALK_DIST_SQ = 6.0 * 6.0;    // 36 blocks²
    private static final double JOG_DIST_SQ  = 10.0 * 10.0;  // 100 blocks²

    // Head-turn rate for smooth look
    private static final float HEAD_TURN_SPEED = 30.0f;

    public FoxFollowOwnerGoal(ObteVan fox, double speed, float startDist, float stopDist) {
        this.fox       = fox;
        this.baseSpeed = speed;
        this.startDist = startDist;
        this.stopDist  = stopDist;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        // Must be bonded
        if (!fox.isBonded()) return false;
        // Rally takes priority over follow — don't re-engage while rallying
        if (fox.isRallying()) return false;

        // Never follow if fox is in STAND mode
        if (fox.getCommandMode() == FoxCommandMode.STAND) return false;

        owner = fox.getOwnerPlayer();
        if (owner == null) return false;

        // Don't start following if owner is in a different dimension.
        if (fox.method_73183() != owner.method_51469()) return false;

        // Starting needs more than startDist, while continuing needs only more than stopDist. The
        // gap between the two keeps the goal from toggling at one boundary.
        return fox.method_5858(owner) > startDist * startDist;
    }

    @Override
    public boolean method_6266() {
        // This does not re-check the bond; it tests that the owner is alive and in this
        // dimension, the mode is not STAND and the distance.
        if (owner == null || !owner.method_5805()) return false;
        if (fox.method_73183() != owner.method_51469()) return false;
        // Check command mode every tick so STAND cancels follow immediately.
        if (fox.getCommandMode() == FoxCommandMode.STAND) return false;
        return fox.method_5858(owner) > stopDist * stopDist;
    }

    @Override
    public void method_6269() {
        ticksUntilRecalc = 0;
    }

    @Override
    public void method_6270() {
        owner = null;
        fox.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        if (owner == null) return;

        // Smooth head-tracking
        fox.method_5988().method_6226(owner, HEAD_TURN_SPEED, fox.method_5978());

        double distSq = fox.method_5858(owner);

        // Teleport only when very far away, and only to a safe spot.
        if (distSq > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
            // If the teleport succeeds, this tick ends here; the next tick re-paths from the new
            // spot.
            if (fox.safeTeleportToEntity(owner)) return;
            // No safe spot found — don't teleport, just continue pathing
        }

        // ── Tiered recalculation cadence ────────────────────────────────────
        // Recalculate faster while the owner is sprinting or gliding
        boolean ownerMovingFast = owner.method_5624() || owner.method_6128();

        int recalcInterval;
        if (ownerMovingFast) {
            recalcInterval = RECALC_FAST;
        } else if (distSq > JOG_DIST_SQ) {
            recalcInterval = RECALC_FAST;
        } else if (fox.method_5942().method_6357()) {
            // A finished path forces a re-path on the next countdown so the fox does not stall
            // while the owner moves.
            recalcInterval = 1; // force immediate recalc when path completed
        } else if (distSq < WALK_DIST_SQ) {
            recalcInterval = RECALC_SLOW;
        } else {
            recalcInterval = RECALC_NORMAL;
        }

        // The counter is decremented before the test, and it starts at 0, so the first tick always
        // paths immediately.
        if (--ticksUntilRecalc <= 0) {
            ticksUntilRecalc = recalcInterval;

            // ── Speed scaling ────────────────────────────────────────────────
            double moveSpeed;
            if (distSq <= WALK_DIST_SQ) {
                // Gently close in — fox feels like it walks beside you
                moveSpeed = baseSpeed * 0.65;
            } else if (distSq <= JOG_DIST_SQ) {
                // Lerp 65 % → 100 % as distance grows
                double t = (distSq - WALK_DIST_SQ) / (JOG_DIST_SQ - WALK_DIST_SQ);
                moveSpeed = baseSpeed * (0.65 + t * 0.35);
            } else {
                // Far away — full speed
                moveSpeed = baseSpeed;
            }
            // Extra sprint kick when massively far (> 16 blocks)
            if (distSq > 256.0) moveSpeed = baseSpeed * 1.15;

            fox.method_5942().method_6335(owner, moveSpeed);
        }
    }
}
