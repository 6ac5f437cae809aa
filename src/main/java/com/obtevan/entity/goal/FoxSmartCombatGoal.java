package com.obtevan.entity.goal;

import com.obtevan.ObteVanConfig;
import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCombatState;
import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.FoxThreatProfile;

import java.util.EnumSet;

import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1548;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;

import org.jetbrains.annotations.Nullable;

/**
 * Top-priority smart combat AI.
 * <p>
 * Uses the classified FoxThreatProfile to select different combat behaviors:
 * - MELEE: rush in, attack, quick re-engage
 * - KITE: strafe around the target, dash in to strike, then retreat
 * - CAUTIOUS: short opener, hard disengage, never stand and whiff
 * - FLEE: back away, maintain a standoff of roughly 6–9 blocks
 */
public class FoxSmartCombatGoal extends class_1352 {

    private final ObteVan fox;
    private final double baseSpeed;

    // Sub-state for the goal
    private enum SubPhase {
        APPROACH,    // Moving toward target
        STRAFE,      // Circling / repositioning
        RETREAT,     // Moving away from target
        STRIKE,      // Attacking target
        BACKPEDAL,   // Stepping back after strike (cautious)
        POUNCE_CROUCH, // About to pounce (deadly warning phase)
        POUNCE_AIRBORNE // Mid-air pounce lunge
    }

    private SubPhase subPhase = SubPhase.APPROACH;

    private class_1309 target;
    private FoxThreatProfile profile;
    private int repathTimer;
    private int backpedalTimer;
    private int strafeDirection = 1; // 1 = clockwise, -1 = counterclockwise
    private int strafeTimer;
    private int attackCooldown;
    private int fleeStandoffTimer;
    private int kiteAttackTimer;

    // Pounce state
    private static final int POUNCE_CROUCH_TICKS = 10; // 0.5s warning
    private static final double POUNCE_AIR_STEER = 0.04;
    private int pounceCrouchTimer;

    public FoxSmartCombatGoal(ObteVan fox, double speed) {
        this.fox = fox;
        this.baseSpeed = speed;
        // The three control flags claim movement, look and jump, so no lower-priority goal can
        // move the fox, turn its head or make it jump while combat runs.
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406,
                class_1352.class_4134.field_18407));
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public boolean method_6264() {
        if (!fox.isBonded()) return false;
        if (fox.getCommandMode() == FoxCommandMode.STAND) {
            if (fox.method_5968() != null) fox.method_5980(null);
            return false;
        }
        target = fox.method_5968();
        if (target == null || !target.method_5805()) return false;
        if (!fox.isValidCombatTarget(target)) return false;
        profile = FoxThreatProfile.classify(target);
        // Don't attack allies
        if (profile == FoxThreatProfile.ALLIED) {
            fox.method_5980(null);
            return false;
        }
        return true;
    }

    @Override
    public boolean method_6266() {
        target = fox.method_5968();
        if (target == null || !target.method_5805()) return false;
        if (!fox.isValidCombatTarget(target)) return false;
        profile = FoxThreatProfile.classify(target);
        if (profile == FoxThreatProfile.ALLIED) {
            fox.method_5980(null);
            return false;
        }
        return true;
    }

    @Override
    public void method_6269() {
        this.repathTimer = 0;
        this.backpedalTimer = 0;
        this.strafeTimer = 0;
        this.attackCooldown = 0;
        this.fleeStandoffTimer = 0;
        this.kiteAttackTimer = 0;
        this.pounceCrouchTimer = 0;
        // A random starting strafe direction stops every fox from always orbiting the same way.
        this.strafeDirection = fox.method_59922().method_43056() ? 1 : -1;

        // Set initial sub-phase based on profile
        switch (profile) {
            case FLEE -> subPhase = SubPhase.RETREAT;
            case KITE -> {
                subPhase = SubPhase.STRAFE;
                // KITE starts at 15, so the first strafe window is shorter than the 25 tick window
                // used after each retreat.
                kiteAttackTimer = 15;
            }
            case CAUTIOUS -> subPhase = SubPhase.APPROACH;
            case MELEE -> subPhase = SubPhase.APPROACH;
            default -> subPhase = SubPhase.APPROACH;
        }
    }

    @Override
    public void method_6270() {
        fox.method_5942().method_6340();
        // Clean up pounce state
        if (subPhase == SubPhase.POUNCE_CROUCH) {
            fox.method_18297(false);
        }
        if (fox.method_18274()) {
            fox.method_18296(false);
        }
        target = null;
        profile = null;
    }

    @Override
    public void method_6268() {
        target = fox.method_5968();
        if (target == null || !target.method_5805()) return;

        // The profile is reclassified every tick, so a target can switch from one behaviour branch
        // to another mid-fight while subPhase keeps its previous value.
        profile = FoxThreatProfile.classify(target);

        if (attackCooldown > 0) attackCooldown--;

        // Face the target during all combat sub-phases
        fox.method_5988().method_6226(target, 30.0F, 30.0F);

        // Handle pounce sub-phases first
        if (subPhase == SubPhase.POUNCE_CROUCH) {
            tickPounceCrouch();
            return;
        }
        if (subPhase == SubPhase.POUNCE_AIRBORNE) {
            tickPounceAirborne();
            return;
        }

        switch (profile) {
            case FLEE -> tickFlee();
            case KITE -> tickKite();
            case CAUTIOUS -> tickCautious();
            case MELEE -> tickMelee();
            default -> tickMelee();
        }
    }

    // ─── FLEE BEHAVIOR ───────────────────────────────────────────────────────
    private void tickFlee() {
        double distSq = fox.method_5858(target);
        boolean creeperCharging = (target instanceof class_1548 creeper)
                && (creeper.method_7007() > 0 || creeper.method_7000());

        // Move the combat state out of ACQUIRE/ENGAGE
        FoxCombatState currentState = fox.getCombatController().getCombatState();
        if (currentState == FoxCombatState.ACQUIRE || currentState == FoxCombatState.ENGAGE) {
            // FLEE reuses the KITE transition so the controller leaves its engage states. FLEE has
            // no state of its own here.
            fox.getCombatController().transitionToKite(); // reuse KITE transition as proxy
        }

        // Too close, or creeper charging => sprint away immediately
        if (distSq < ObteVanConfig.FLEE_DISTANCE_SQ || creeperCharging) { // < 6 blocks
            subPhase = SubPhase.RETREAT;
            fleeStandoffTimer = 0;
            navigateAway(creeperCharging ? 2.0 : 1.6);
            return;
        }

        // Still retreating and within 9 blocks - keep retreating
        if (distSq < ObteVanConfig.FLEE_SAFE_DISTANCE_SQ && subPhase == SubPhase.RETREAT) {
            fleeStandoffTimer = 0;
            navigateAway(1.4);
            return;
        }

        // Otherwise just maintain distance — don't approach
        subPhase = SubPhase.STRAFE; // hold position / slow pace
        fox.method_5942().method_6340();
        fleeStandoffTimer++;
        // After standing at safe distance long enough, drop combat
        if (fleeStandoffTimer > 200) { // 10 seconds
            fox.method_5980(null);
        }
    }

    // ─── KITE BEHAVIOR ───────────────────────────────────────────────────────
    private void tickKite() {
        double distSq = fox.method_5858(target);
        repathTimer++;

        // Transition combat state
        FoxCombatState currentState = fox.getCombatController().getCombatState();
        if (currentState == FoxCombatState.ACQUIRE || currentState == FoxCombatState.ENGAGE) {
            fox.getCombatController().transitionToKite();
        }

        // Try pounce if in range and conditions are right
        if (subPhase != SubPhase.RETREAT && tryStartPounce()) {
            return;
        }

        switch (subPhase) {
            case APPROACH -> {
                // Close the gap into melee
                if (fox.method_42150(target) && attackCooldown <= 0) {
                    // Strike!
                    performAttack();
                    subPhase = SubPhase.RETREAT;
                    // The retreat lasts 10 to 15 ticks. It also ends early once the fox is more
                    // than 4 blocks away.
                    backpedalTimer = ObteVanConfig.KITE_RETREAT_TICKS + fox.method_59922().method_43048(6);
                    navigateAway(1.5);
                    repathTimer = 0;
                } else {
                    if (repathTimer >= 4) {
                        fox.method_5942().method_6335(target, baseSpeed * 1.6);
                        repathTimer = 0;
                    }
                    // Give up on chasing after a while
                    kiteAttackTimer++;
                    if (kiteAttackTimer > 100) { // 5 seconds chasing without melee contact
                        subPhase = SubPhase.STRAFE; // dodge and reposition
                        kiteAttackTimer = 0;
                    }
                }
            }
            case RETREAT -> {
                backpedalTimer--;
                // 16 is 4 blocks squared. The timer is checked first, so an unreachable escape
                // point still can't trap the fox in RETREAT.
                if (backpedalTimer <= 0 || distSq > ObteVanConfig.KITE_PREFERRED_DISTANCE_SQ) { // 4 blocks away
                    // Ready to strike again
                    subPhase = SubPhase.STRAFE;
                    kiteAttackTimer = 25; // 1.25 seconds cycling
                    strafeTimer = 0;
                } else {
                    if (repathTimer >= 5) {
                        navigateAway(1.5);
                        repathTimer = 0;
                    }
                }
            }
            // KITE uses STRAFE sub-phase to model cycle/dodge windows
            default -> {
                strafeTimer++;
                kiteAttackTimer++;
                // Orbit target at medium range, flipping direction now and then
                if (strafeTimer > 40 + fox.method_59922().method_43048(40)) {
                    strafeDirection *= -1;
                    strafeTimer = 0;
                }
                if (distSq > ObteVanConfig.KITE_TOO_FAR_SQ) { // > 7 blocks: move in, respect throttle via repath timer
                    if (repathTimer >= ObteVanConfig.KITE_REPATH_INTERVAL) {
                        fox.method_5942().method_6335(target, baseSpeed);
                        repathTimer = 0;
                    }
                } else {
                    // In strafe range: orbit, and occasionally strike when cooldown ready
                    if (repathTimer >= ObteVanConfig.KITE_REPATH_INTERVAL) {
                        navigateStrafe();
                        repathTimer = 0;
                    }
                    if (fox.method_42150(target) && attackCooldown <= 0) {
                        performAttack();
                        subPhase = SubPhase.RETREAT;
                        backpedalTimer = ObteVanConfig.KITE_RETREAT_TICKS;
                        navigateAway(1.4);
                    }
                }
                // Reset to approach if cycling too long
                if (kiteAttackTimer > ObteVanConfig.KITE_DASH_IN_INTERVAL + fox.method_59922().method_43048(20)) {
                    subPhase = SubPhase.APPROACH;
                    kiteAttackTimer = 0;
                }
            }
        }
    }

    // ─── CAUTIOUS BEHAVIOR ───────────────────────────────────────────────────
    private void tickCautious() {
        double distSq = fox.method_5858(target);
        repathTimer++;

        // Transition combat state
        FoxCombatState currentState = fox.getCombatController().getCombatState();
        // 9 is 3 blocks squared. The switch to ENGAGE happens only on the ACQUIRE to ENGAGE edge.
        if (currentState == FoxCombatState.ACQUIRE && distSq <= 9.0) {
            fox.getCombatController().transitionToEngage();
        }

        if (subPhase == SubPhase.BACKPEDAL) {
            backpedalTimer--;
            if (backpedalTimer <= 0) {
                // Backpedal over, approach again
                subPhase = SubPhase.APPROACH;
            } else if (distSq < ObteVanConfig.CAUTIOUS_RETREAT_DISTANCE_SQ) { // < 5 blocks, keep distance
                if (repathTimer >= ObteVanConfig.CAUTIOUS_REPATH_INTERVAL) {
                    navigateAway(1.2);
                    repathTimer = 0;
                }
            } else {
                // At safe distance, hold
                fox.method_5942().method_6340();
            }
            return;
        }

        // Leaving melee range sends any non-backpedal phase back to APPROACH. This also clears a
        // STRAFE or RETREAT phase left over from a profile switch.
        if (!fox.method_42150(target)) {
            subPhase = SubPhase.APPROACH;
            // Try pounce opener if conditions met
            if (tryStartPounce()) {
                return;
            }
            if (repathTimer >= 10) {
                fox.method_5942().method_6335(target, baseSpeed * 1.1);
                repathTimer = 0;
            }
        } else if (attackCooldown <= 0) {
            // Quick opener strike!
            performAttack();
            subPhase = SubPhase.BACKPEDAL;
            backpedalTimer = ObteVanConfig.CAUTIOUS_BACKPEDAL_TICKS; // 1.5s hard backpedal
            navigateAway(1.3);
            repathTimer = 0;
        } else {
            // In range but on cooldown: hold
            fox.method_5942().method_6340();
        }
    }

    // ─── MELEE BEHAVIOR ───────────────────────────────────────────────────────
    private void tickMelee() {
        double distSq = fox.method_5858(target);
        repathTimer++;

        // Transition combat state from ACQUIRE to ENGAGE when close
        FoxCombatState currentState = fox.getCombatController().getCombatState();
        if (currentState == FoxCombatState.ACQUIRE && distSq <= 9.0) {
            fox.getCombatController().transitionToEngage();
        }

        // Try pounce opener
        if (tryStartPounce()) {
            return;
        }

        // Close the gap aggressively
        if (repathTimer >= 4) {
            fox.method_5942().method_6335(target, baseSpeed);
            repathTimer = 0;
        }

        // In range — strike
        if (fox.method_42150(target) && attackCooldown <= 0) {
            performAttack();
            // Quick re-engage (no backpedal)
        }
    }

    // ─── POUNCE SYSTEM ───────────────────────────────────────────────────────

    /**
     * Try to start a pounce. Returns true if pounce was initiated.
     */
    private boolean tryStartPounce() {
        // Only bonded foxes pounce
        if (!fox.isBonded()) return false;
        // Respect global pounce cooldown
        if (!fox.getCombatController().isPounceCooldownReady()) return false;
        // Must be on ground
        if (!fox.method_24828()) return false;
        // Target must be alive
        if (target == null || !target.method_5805()) return false;
        // FLEE and ALLIED never pounce
        if (profile == FoxThreatProfile.FLEE || profile == FoxThreatProfile.ALLIED) return false;
        // Only start pounce from certain combat states
        FoxCombatState state = fox.getCombatController().getCombatState();
        // A fox that is already mid-pounce or in any other combat state is rejected here, so the
        // pounce cooldown can't be restarted by chaining pounces.
        if (state != FoxCombatState.ACQUIRE && state != FoxCombatState.ENGAGE
                && state != FoxCombatState.KITE && state != FoxCombatState.RECOVER) {
            return false;
        }

        // Check range: KITE foxes can pounce from farther than MELEE
        double distSq = fox.method_5858(target);
        double maxDist = (profile == FoxThreatProfile.KITE) ? 96.0 : ObteVanConfig.POUNCE_MAX_DISTANCE_SQ;
        // 4, 64 and 96 are squared distances, which means 2 blocks, 8 blocks, and about 9.8
        // blocks.
        if (distSq < ObteVanConfig.POUNCE_MIN_DISTANCE_SQ || distSq > maxDist) return false; // 2-8 blocks, or about 2-9.8 for KITE

        // Enter pounce crouch sub-phase
        subPhase = SubPhase.POUNCE_CROUCH;
        pounceCrouchTimer = 0;
        fox.method_18297(true);
        fox.method_5942().method_6340();

        // Lock look onto target
        fox.method_5988().method_6226(target, 60.0F, 60.0F);

        return true;
    }

    /**
     * Pounce crouch: 0.5s warning phase while crouched and facing the target.
     */
    private void tickPounceCrouch() {
        if (target == null || !target.method_5805()) {
            cancelPounce();
            return;
        }

        // Keep looking at target
        fox.method_5988().method_6226(target, 60.0F, 60.0F);

        pounceCrouchTimer++;
        if (pounceCrouchTimer >= POUNCE_CROUCH_TICKS) {
            // LAUNCH!
            launchPounce();
        }
    }

    /**
     * Launch the pounce — apply velocity toward target.
     */
    private void launchPounce() {
        fox.method_18297(false);
        subPhase = SubPhase.POUNCE_AIRBORNE;

        // Calculate direction to target
        class_243 toTarget = target.method_73189().method_1020(fox.method_73189());
        // Only the horizontal components feed the launch direction, so a target standing far above
        // or below does not tilt the jump. Below 0.001 blocks the direction is left at zero and
        // the fox jumps straight up.
        double horizontalDist = Math.sqrt(toTarget.field_1352 * toTarget.field_1352 + toTarget.field_1350 * toTarget.field_1350);
        double nx = horizontalDist > 0.001 ? toTarget.field_1352 / horizontalDist : 0;
        double nz = horizontalDist > 0.001 ? toTarget.field_1350 / horizontalDist : 0;

        // Scale with distance: closer = gentler, farther = bigger jump
        // Base: 0.6-1.3 horizontal, 0.35-0.55 vertical
        double t = Math.max(0.0, Math.min(1.0, (horizontalDist - 2.0) / 6.0)); // 0-1 scale over 2-8 blocks
        double horizontalSpeed = 0.6 + t * 0.7; // 0.6 to 1.3
        double verticalBoost = 0.35 + t * 0.2;  // 0.35 to 0.55

        // If target is above us, add extra upward boost
        if (toTarget.field_1351 > 1.0) {
            // A height difference of 2 blocks adds 0.12 here. From about 3.3 blocks up the extra
            // boost reaches its cap of 0.2.
            verticalBoost += Math.min(0.2, toTarget.field_1351 * 0.06);
        }

        fox.method_18800(nx * horizontalSpeed, verticalBoost, nz * horizontalSpeed);
        fox.field_6037 = true;

        // Enable gliding pose
        fox.method_18296(true);

        // Launch particles
        if (fox.method_73183() instanceof class_3218 sw) {
            sw.method_65096(class_2398.field_11204,
                fox.method_23317(), fox.method_23318() + 0.2, fox.method_23321(),
                6, 0.3, 0.1, 0.3, 0.05);
        }
        fox.method_5783(class_3417.field_18265, 0.6F, 1.5F);

        // Start pounce cooldown
        fox.getCombatController().startPounceCooldown();
    }

    /**
     * Pounce airborne: let physics carry us, with slight steering toward target.
     */
    private void tickPounceAirborne() {
        // Landed, or no longer in the pounce pose
        if (!fox.method_18274() || fox.method_24828()) {
            subPhase = getPostPounceSubPhase();
            return;
        }

        // Gentle steering toward target (lerp toward target direction)
        if (target != null && target.method_5805()) {
            class_243 vel = fox.method_18798();
            // The direction is a unit vector, so each tick moves the horizontal velocity 4% of the
            // way toward one block per tick in the target's direction. Vertical velocity is kept
            // untouched so gravity shapes the arc.
            class_243 toTarget = target.method_73189().method_1020(fox.method_73189()).method_1029();
            double newVx = vel.field_1352 + (toTarget.field_1352 - vel.field_1352) * POUNCE_AIR_STEER;
            double newVz = vel.field_1350 + (toTarget.field_1350 - vel.field_1350) * POUNCE_AIR_STEER;
            fox.method_18800(newVx, vel.field_1351, newVz);
        }
    }

    /**
     * Cancel an in-progress pounce crouch.
     */
    private void cancelPounce() {
        fox.method_18297(false);
        subPhase = SubPhase.APPROACH;
    }

    /**
     * After landing, pick the appropriate post-pounce sub-phase.
     */
    private SubPhase getPostPounceSubPhase() {
        // The KITE and CAUTIOUS branches also set backpedalTimer, because tickKite and tickCautious
        // count that timer down and would otherwise leave RETREAT or BACKPEDAL at once on a stale
        // value.
        return switch (profile) {
            case KITE -> { // KITE disengages after pounce
                backpedalTimer = ObteVanConfig.KITE_RETREAT_TICKS;
                navigateAway(1.5);
                yield SubPhase.RETREAT;
            }
            case CAUTIOUS -> {
                backpedalTimer = ObteVanConfig.CAUTIOUS_BACKPEDAL_TICKS;
                yield SubPhase.BACKPEDAL;
            }
            default -> SubPhase.APPROACH; // MELEE chains normally
        };
    }

    // ─── SHARED HELPERS ──────────────────────────────────────────────────────

    /**
     * Perform a melee attack on the target.
     */
    private void performAttack() {
        if (target == null) return;
        if (!(fox.method_73183() instanceof class_3218 serverWorld)) return;
        if (!fox.method_5985().method_6369(target)) return;

        fox.method_5783(class_3417.field_18058, 1.0F, 1.0F);
        fox.method_6121(serverWorld, target);
        // The cooldown passes through method_38847, which keeps the 20-tick value because this goal
        // runs every tick (method_38846). Because the attack check, the world check and a missing
        // target all return early, a failed swing leaves the cooldown untouched and the fox tries
        // again next tick.
        attackCooldown = method_38847(20);
    }

    /**
     * Navigate away from the target at an increased distance.
     */
    private void navigateAway(double speedMult) {
        if (target == null) return;
        class_243 foxPos = fox.method_73189();
        class_243 targetPos = target.method_73189();
        // The offset from target to fox is normalised, so if the positions are exactly equal the
        // away vector is zero and both flee points land on the fox's own position.
        class_243 away = foxPos.method_1020(targetPos).method_1029();
        double fleeX = foxPos.field_1352 + away.field_1352 * 5.0;
        double fleeZ = foxPos.field_1350 + away.field_1350 * 5.0;
        boolean moved = fox.method_5942().method_6337(fleeX, foxPos.field_1351, fleeZ, baseSpeed * speedMult);
        if (!moved) {
            // Try a slightly offset direction
            double latX = foxPos.field_1352 + (-away.field_1350) * 3.0;
            double latZ = foxPos.field_1350 + (away.field_1352) * 3.0;
            if (!fox.method_5942().method_6337(latX, foxPos.field_1351, latZ, baseSpeed * speedMult)) {
                fox.method_5942().method_6340();
            }
        }
    }

    /**
     * Strafe (orbit) around the target.
     */
    private void navigateStrafe() {
        if (target == null) return;
        class_243 foxPos = fox.method_73189();
        class_243 targetPos = target.method_73189();
        class_243 toTarget = targetPos.method_1020(foxPos).method_1029();
        // Perpendicular direction for orbiting
        double perpX = -toTarget.field_1350 * strafeDirection;
        double perpZ = toTarget.field_1352 * strafeDirection;
        // The small inward term of 0.3 keeps the orbit from spiralling outward, because stepping
        // along a tangent alone drifts away from the target.
        double orbitX = foxPos.field_1352 + perpX * 4.0 + toTarget.field_1352 * 0.3;
        double orbitZ = foxPos.field_1350 + perpZ * 4.0 + toTarget.field_1350 * 0.3;
        fox.method_5942().method_6337(orbitX, foxPos.field_1351, orbitZ, baseSpeed * 1.1);
    }

    // Public accessors for telemetry / other systems
    public @Nullable FoxThreatProfile getCurrentProfile() { return profile; }
    public SubPhase getCurrentSubPhase() { return subPhase; }
}
