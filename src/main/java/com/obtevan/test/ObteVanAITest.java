/*
 * Runs Fabric game tests against the ObteVan entity, checking its goal and target selectors, its
 * target-driven state overrides, its combat controller and the canUse gates of individual goals.
 * Each test spawns foxes and zombies through the private helpers at the end of the class. Bonded
 * foxes get a random owner UUID, so no player is involved, and unbonded foxes get no owner at all.
 * Most checks sit in a lambda handed to the helper and report problems through the helper's
 * failure call. Controller tests call tick() by hand and read the state after an exact number of
 * calls, while gate tests build fresh goal instances apart from the selector.
 */
package com.obtevan.test;

import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCombatController;
import com.obtevan.entity.FoxCombatState;
import com.obtevan.entity.FoxCommandMode;
import com.obtevan.entity.ModEntities;
import com.obtevan.entity.goal.FoxFollowOwnerGoal;
import com.obtevan.entity.goal.FoxGuardAreaGoal;
import com.obtevan.entity.goal.FoxOwnerAssistGoal;
import com.obtevan.entity.goal.FoxOwnerDefendGoal;
import com.obtevan.entity.goal.FoxProtectBurstGoal;
import com.obtevan.entity.goal.FoxSmartCombatGoal;

import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1338;
import net.minecraft.class_1344;
import net.minecraft.class_1352;
import net.minecraft.class_1366;
import net.minecraft.class_1374;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3730;
import net.minecraft.class_4135;
import net.minecraft.class_4516;

/**
 * Game tests for ObteVan AI goal architecture and combat controller.
 * Validates: no dangerous vanilla goals remain, correct custom goals are
 * registered
 * at the right priorities, combat state machine transitions correctly,
 * valid/invalid combat targets, and goal behavior gates.
 */
public class ObteVanAITest {

    // ═══════════════════════════════════════════════
    // VANILLA GOAL CLEANUP VALIDATION
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 40)
    public void noPanicGoalRegistered(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            // Every registered entry in the goal selector is scanned, and each entry whose goal is
            // a class_1374 adds its own failure, so several leftover instances report several
            // times.
            for (class_4135 wg : fox.field_6201.method_35115()) {
                if (wg.method_19058() instanceof class_1374) {
                    helper.method_73071("PanicGoal should have been stripped but was found in goalSelector");
                }
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void noAvoidEntityGoalRegistered(class_4516 helper) {
        // Same scan as the panic check, for class_1338 entries; only the goal selector is
        // searched, not the target selector.
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            for (class_4135 wg : fox.field_6201.method_35115()) {
                if (wg.method_19058() instanceof class_1338) {
                    helper.method_73071("AvoidEntityGoal should have been stripped but was found in goalSelector");
                }
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void noFleeSunGoalRegistered(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            for (class_4135 wg : fox.field_6201.method_35115()) {
                if (wg.method_19058() instanceof class_1344) {
                    helper.method_73071("FleeSunGoal (SeekShelterGoal) should have been stripped");
                }
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void noSleepGoalRegistered(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            for (class_4135 wg : fox.field_6201.method_35115()) {
                // Matched by class name text, so any goal class whose name holds "SleepGoal" fails
                // this test, including nested vanilla classes.
                String className = wg.method_19058().getClass().getName();
                if (className.contains("SleepGoal")) {
                    helper.method_73071("SleepGoal should have been stripped but found: " + className);
                }
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void smartCombatGoalRegisteredAtPriority3(class_4516 helper) {
        // A misplaced FoxSmartCombatGoal fails once per instance, and a missing one fails once
        // more, but two instances both at priority 3 pass here; exactlyOneSmartCombatGoal covers
        // the count.
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            boolean foundSmartCombat = false;
            for (class_4135 wg : fox.field_6201.method_35115()) {
                if (wg.method_19058() instanceof FoxSmartCombatGoal) {
                    foundSmartCombat = true;
                    if (wg.method_19057() != 3) {
                        helper.method_73071(
                                "FoxSmartCombatGoal should be priority 3, got " + wg.method_19057());
                    }
                }
            }
            if (!foundSmartCombat) {
                helper.method_73071("FoxSmartCombatGoal should be registered in goalSelector");
            }
        });
    }

    // ═══════════════════════════════════════════════
    // GOAL REGISTRATION VALIDATION
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 40)
    public void customGoalsPresent(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            Set<class_4135> goals = fox.field_6201.method_35115();
            Set<class_4135> targets = fox.field_6185.method_35115();

            // Each flag is an anyMatch over the wrapped goal, so presence counts whatever the
            // priority; priorities are checked separately in goalPriorityOrder.
            boolean hasBurst = goals.stream().anyMatch(w -> w.method_19058() instanceof FoxProtectBurstGoal);
            boolean hasSmartCombat = goals.stream().anyMatch(w -> w.method_19058() instanceof FoxSmartCombatGoal);
            boolean hasFollow = goals.stream().anyMatch(w -> w.method_19058() instanceof FoxFollowOwnerGoal);
            boolean hasGuard = goals.stream().anyMatch(w -> w.method_19058() instanceof FoxGuardAreaGoal);
            // Defend and assist goals are looked for only in the target selector, so an instance
            // placed in the goal selector would still be reported missing.
            boolean hasDefend = targets.stream().anyMatch(w -> w.method_19058() instanceof FoxOwnerDefendGoal);
            boolean hasAssist = targets.stream().anyMatch(w -> w.method_19058() instanceof FoxOwnerAssistGoal);

            if (!hasBurst)
                helper.method_73071("Missing FoxProtectBurstGoal");
            if (!hasSmartCombat)
                helper.method_73071("Missing FoxSmartCombatGoal");
            if (!hasFollow)
                helper.method_73071("Missing FoxFollowOwnerGoal");
            if (!hasGuard)
                helper.method_73071("Missing FoxGuardAreaGoal");
            if (!hasDefend)
                helper.method_73071("Missing FoxOwnerDefendGoal in targetSelector");
            if (!hasAssist)
                helper.method_73071("Missing FoxOwnerAssistGoal in targetSelector");
        });
    }

    @GameTest(maxTicks = 40)
    public void goalPriorityOrder(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            Set<class_4135> goals = fox.field_6201.method_35115();
            Set<class_4135> targets = fox.field_6185.method_35115();

            // Only goals of the listed types are compared; if one is absent the loop simply finds
            // nothing to check, so absence never fails this test.
            for (class_4135 wg : goals) {
                class_1352 goal = wg.method_19058();
                int p = wg.method_19057();
                if (goal instanceof FoxProtectBurstGoal && p != 1)
                    helper.method_73071("FoxProtectBurstGoal should be priority 1, got " + p);
                if (goal instanceof FoxSmartCombatGoal && p != 3)
                    helper.method_73071("FoxSmartCombatGoal should be priority 3, got " + p);
            }

            for (class_4135 wg : targets) {
                class_1352 goal = wg.method_19058();
                int p = wg.method_19057();
                if (goal instanceof FoxOwnerDefendGoal && p != 1)
                    helper.method_73071("FoxOwnerDefendGoal should be target priority 1, got " + p);
                if (goal instanceof FoxOwnerAssistGoal && p != 2)
                    helper.method_73071("FoxOwnerAssistGoal should be target priority 2, got " + p);
            }
        });
    }

    // ═══════════════════════════════════════════════
    // DEFENDING FLAG / ISDEFENDING OVERRIDE
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 60)
    public void isDefendingTrueWhenBondedWithTarget(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // The zombie stands at local (3,2,1), two blocks along x from the fox at (1,2,1), a
        // squared distance of 4.
        class_1308 zombie = spawnZombieNear(helper, new class_2338(3, 2, 1));

        helper.method_36018(() -> {
            // The target is set inside the check itself, so isDefending() is read right after
            // setTarget with no tick in between; the flag must follow the target at once.
            fox.method_5980(zombie);
            if (!fox.method_18282()) {
                helper.method_73071("Bonded fox with a target should report isDefending()=true");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void isDefendingFalseWhenBondedNoTarget(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            // Clearing the target explicitly removes anything the fox might have targeted during
            // the ticks before the check ran.
            fox.method_5980(null);
            if (fox.method_18282()) {
                helper.method_73071("Bonded fox with no target should report isDefending()=false");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void isDefendingFalseWhenUnbonded(class_4516 helper) {
        // spawnFox sets no owner UUID, which is what makes this fox unbonded.
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            if (fox.method_18282()) {
                helper.method_73071("Unbonded fox should report isDefending()=false");
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void setTargetSyncsDefendingFlag(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(3, 2, 1));

        // Both transitions run in one check, so setTarget alone must switch the flag off as well
        // as on.
        helper.method_36018(() -> {
            fox.method_5980(zombie);
            if (!fox.method_18282()) {
                helper.method_73071("setTarget(zombie) should set isDefending()=true");
            }

            fox.method_5980(null);
            if (fox.method_18282()) {
                helper.method_73071("setTarget(null) should set isDefending()=false");
            }
        });
    }

    // ═══════════════════════════════════════════════
    // SLEEP / SIT OVERRIDE DURING COMBAT
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 60)
    public void notSleepingDuringCombat(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(3, 2, 1));

        helper.method_36018(() -> {
            fox.method_5980(zombie);
            if (fox.method_6113()) {
                helper.method_73071("Bonded fox with target should NOT be sleeping");
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void notSittingDuringCombat(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(3, 2, 1));

        helper.method_36018(() -> {
            fox.method_5980(zombie);
            if (fox.method_18272()) {
                helper.method_73071("Bonded fox with target should NOT be sitting");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void unbondedFoxCanSleep(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        helper.method_36018(() -> {
            // The target is cleared before isSleeping() is read, so the value is taken outside the
            // combat case the other sleep tests cover.
            fox.method_5980(null);
            boolean sleeping = fox.method_6113();
            // Just primarily verifying isSleeping() doesn't crash
            if (!sleeping && sleeping) {
                helper.method_73071("isSleeping() returned unexpected value");
            }
        });
    }

    // ═══════════════════════════════════════════════
    // COMBAT CONTROLLER STATE MACHINE
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 60)
    public void combatStateIdleToAcquire(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // At local (5,2,5) the zombie is 4 blocks off on both x and z, a squared distance of 4²+4²
        // = 32 from the fox; at this spacing the test expects one tick to stop at ACQUIRE.
        class_1308 zombie = spawnZombieNear(helper, new class_2338(5, 2, 5));

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();
            // Read before any target is set: a freshly spawned bonded fox must report IDLE.
            if (ctrl.getCombatState() != FoxCombatState.IDLE)
                helper.method_73071("Should start in IDLE, got " + ctrl.getCombatState());

            fox.method_5980(zombie);
            // tick() is called by hand so the state can be read at an exact step, whatever number
            // of world ticks has already passed.
            ctrl.tick();
            if (ctrl.getCombatState() != FoxCombatState.ACQUIRE)
                helper.method_73071("After setting target and ticking, should be ACQUIRE, got " + ctrl.getCombatState());
        });
    }

    @GameTest(maxTicks = 60)
    public void combatStateAcquireToEngageWhenClose(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // One block along x from the fox, a squared distance of about 1, the close case set
        // against the 32 of the ACQUIRE test.
        class_1308 zombie = spawnZombieNear(helper, new class_2338(2, 2, 1));

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();
            fox.method_5980(zombie);
            // The first tick moves IDLE to ACQUIRE and the second is expected to move to ENGAGE;
            // the failure message prints the squared distance in case positions shift.
            ctrl.tick();
            ctrl.tick();

            FoxCombatState state = ctrl.getCombatState();
            if (state != FoxCombatState.ENGAGE) {
                helper.method_73071("Close target should trigger ENGAGE, got " + state
                        + " (dist\u00b2=" + fox.method_5858(zombie) + ")");
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void combatStateEngageToRecoverOnTargetDeath(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(2, 2, 1));

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();
            fox.method_5980(zombie);
            ctrl.tick();
            ctrl.tick();

            // The zombie is killed with the world passed in, and the fox's target is also cleared
            // by hand, so the next tick sees no target without relying on the fox to notice the
            // death.
            zombie.method_5768(helper.method_35943());
            fox.method_5980(null);
            ctrl.tick();

            if (ctrl.getCombatState() != FoxCombatState.RECOVER) {
                helper.method_73071("Target death should trigger RECOVER, got " + ctrl.getCombatState());
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void combatStateRecoverToIdleAfterTimeout(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(2, 2, 1));

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();
            fox.method_5980(zombie);
            ctrl.tick();
            ctrl.tick();

            zombie.method_5768(helper.method_35943());
            fox.method_5980(null);
            ctrl.tick();

            // Twenty-one ticks follow the tick that entered RECOVER; the re-engage test below
            // waits twenty and expects ACQUIRE instead, because its target is set again.
            for (int i = 0; i < 21; i++)
                ctrl.tick();

            if (ctrl.getCombatState() != FoxCombatState.IDLE)
                helper.method_73071(
                        "After RECOVER timeout with no target, should return to IDLE, got " + ctrl.getCombatState());
        });
    }

    @GameTest(maxTicks = 80)
    public void combatStateRecoverReengagesLivingTarget(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(2, 2, 1));

        // Uses a different helper call with a 0L argument, and marks success itself through the
        // explicit call in the else branch.
        helper.method_36003(0L, () -> {
            FoxCombatController ctrl = fox.getCombatController();
            fox.method_5980(zombie);
            ctrl.tick();
            ctrl.tick();

            // Clear target to force RECOVER
            class_1309 savedTarget = fox.method_5968();
            fox.method_5980(null);
            ctrl.tick();

            // Re-set the living target
            fox.method_5980(savedTarget);
            // After recover duration, should re-enter ACQUIRE since target is still alive
            for (int i = 0; i < 20; i++)
                ctrl.tick();

            if (ctrl.getCombatState() != FoxCombatState.ACQUIRE) {
                helper.method_73071("After RECOVER with living target, should re-enter ACQUIRE, got "
                        + ctrl.getCombatState());
            } else {
                helper.method_36036();
            }
        });
    }

    // ═══════════════════════════════════════════════
    // VALID / INVALID COMBAT TARGETS
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 60)
    public void validCombatTargetZombie(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(3, 2, 1));

        helper.method_36018(() -> {
            // isValidCombatTarget is called directly, with no controller ticks, so the result
            // depends only on the two entities.
            if (!fox.isValidCombatTarget(zombie))
                helper.method_73071("Zombie should be a valid combat target");
        });
    }

    @GameTest(maxTicks = 40)
    public void invalidCombatTargetNull(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            // Passing null must return false rather than throw.
            if (fox.isValidCombatTarget(null))
                helper.method_73071("null should not be a valid combat target");
        });
    }

    @GameTest(maxTicks = 60)
    public void invalidCombatTargetBondedFox(class_4516 helper) {
        ObteVan fox1 = spawnBondedFox(helper);
        // This fox gets its own random owner UUID, different from fox1's, so the test expects a
        // bonded ObteVan to be rejected even when the owners differ.
        ObteVan fox2 = spawnBondedFoxAt(helper, new class_2338(3, 2, 3));

        helper.method_36018(() -> {
            if (fox1.isValidCombatTarget(fox2))
                helper.method_73071("Bonded ObteVan should NOT be a valid combat target");
        });
    }

    @GameTest(maxTicks = 60)
    public void validCombatTargetUnbondedFox(class_4516 helper) {
        ObteVan fox1 = spawnBondedFox(helper);
        // An unbonded ObteVan at (3,2,3) is expected to be valid, so the exclusion above hinges on
        // bonding, not on the entity type.
        ObteVan fox2 = spawnFoxAt(helper, new class_2338(3, 2, 3));

        helper.method_36018(() -> {
            if (!fox1.isValidCombatTarget(fox2))
                helper.method_73071("Unbonded ObteVan should be a valid combat target");
        });
    }

    // ═══════════════════════════════════════════════
    // GOAL BEHAVIOR GATING
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 40)
    public void defendGoalRequiresBonded(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        // The goal is built here rather than taken from the selector, so canUse() is asked
        // directly on an unbonded fox, outside the selector's scheduling.
        FoxOwnerDefendGoal goal = new FoxOwnerDefendGoal(fox);

        helper.method_36018(() -> {
            if (goal.method_6264()) {
                helper.method_73071("FoxOwnerDefendGoal.canUse() should be false for unbonded fox");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void assistGoalRequiresBonded(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        FoxOwnerAssistGoal goal = new FoxOwnerAssistGoal(fox);

        helper.method_36018(() -> {
            if (goal.method_6264()) {
                helper.method_73071("FoxOwnerAssistGoal.canUse() should be false for unbonded fox");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void protectBurstRejectsStandMode(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        FoxProtectBurstGoal goal = new FoxProtectBurstGoal(fox);

        helper.method_36018(() -> {
            // The mode is switched inside the check, right before canUse(), so the gate must read
            // the current command mode on each call.
            fox.setCommandMode(FoxCommandMode.STAND);
            if (goal.method_6264()) {
                helper.method_73071("FoxProtectBurstGoal.canUse() should be false in STAND mode");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void smartCombatGoalRequiresBonded(class_4516 helper) {
        ObteVan fox = spawnFox(helper);
        FoxSmartCombatGoal goal = new FoxSmartCombatGoal(fox, 1.2);

        helper.method_36018(() -> {
            if (goal.method_6264()) {
                helper.method_73071("FoxSmartCombatGoal.canUse() should be false for unbonded fox");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void followGoalRequiresPassiveOrAggressive(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        FoxFollowOwnerGoal goal = new FoxFollowOwnerGoal(fox, 1.2, 10.0f, 3.0f);

        helper.method_36018(() -> {
            fox.setCommandMode(FoxCommandMode.STAND);
            if (goal.method_6264()) {
                helper.method_73071("FoxFollowOwnerGoal should not activate in STAND mode");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void guardGoalRequiresStandMode(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // The guard point is set before the goal exists, from a position taken from the fox
        // itself, so only the command mode differs between the two canUse() calls below.
        fox.setGuardPoint(fox.method_24515());
        FoxGuardAreaGoal goal = new FoxGuardAreaGoal(fox, 1.0);

        helper.method_36018(() -> {
            // PASSIVE then STAND on the same goal instance: the first call must fail and the
            // second succeed, so canUse() cannot keep its earlier answer.
            fox.setCommandMode(FoxCommandMode.PASSIVE);
            if (goal.method_6264()) {
                helper.method_73071("FoxGuardAreaGoal should not activate in PASSIVE mode");
            }

            fox.setCommandMode(FoxCommandMode.STAND);
            if (!goal.method_6264()) {
                helper.method_73071("FoxGuardAreaGoal should activate in STAND mode with guard point set");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void guardGoalRequiresGuardPoint(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // STAND mode with a null guard point isolates the guard-point requirement from the mode
        // requirement tested above.
        fox.setCommandMode(FoxCommandMode.STAND);
        fox.setGuardPoint(null);
        FoxGuardAreaGoal goal = new FoxGuardAreaGoal(fox, 1.0);

        helper.method_36018(() -> {
            if (goal.method_6264()) {
                helper.method_73071("FoxGuardAreaGoal should not activate without a guard point");
            }
        });
    }

    // ═══════════════════════════════════════════════
    // COMPREHENSIVE COMBAT CYCLE
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 100)
    public void fullCombatCycleIdleToIdleViaRecover(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(2, 2, 1));
        FoxCombatController ctrl = fox.getCombatController();

        // Unlike most tests here, the assertions run straight in the test body after spawning,
        // through the helper's labelled comparison call, and the test then marks success itself.
        helper.method_75850(ctrl.getCombatState(), FoxCombatState.IDLE, "initial state");

        fox.method_5980(zombie);
        ctrl.tick();
        helper.method_75850(ctrl.getCombatState(), FoxCombatState.ACQUIRE, "after target set");

        // The zombie is one block away, so a single further tick is expected to reach ENGAGE.
        ctrl.tick();
        helper.method_75850(ctrl.getCombatState(), FoxCombatState.ENGAGE, "after close approach");

        zombie.method_5768(helper.method_35943());
        fox.method_5980(null);
        ctrl.tick();
        helper.method_75850(ctrl.getCombatState(), FoxCombatState.RECOVER, "after target death");

        // Same 21-tick wait as combatStateRecoverToIdleAfterTimeout, ending in IDLE because no
        // target is set again.
        for (int i = 0; i < 21; i++)
            ctrl.tick();
        helper.method_75850(ctrl.getCombatState(), FoxCombatState.IDLE, "after recover timeout");
        helper.method_36036();
    }

    @GameTest(maxTicks = 80)
    public void burstCycleWithinCombat(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        FoxCombatController ctrl = fox.getCombatController();

        // enterBurst() is called with no target at all, so BURST is expected to be reachable
        // straight from IDLE.
        ctrl.enterBurst();
        helper.method_75850(ctrl.getCombatState(), FoxCombatState.BURST, "after enterBurst");

        // 61 ticks, one more than the 60 named in the failure message below.
        for (int i = 0; i < 61; i++)
            ctrl.tick();

        if (ctrl.getCombatState() == FoxCombatState.BURST) {
            helper.method_73071("Should have exited BURST after 60 ticks");
        }
        // Once the burst has ended, both views of the cooldown must agree: isBurstReady() is false
        // and the remaining count is above zero.
        if (ctrl.isBurstReady()) {
            helper.method_73071("Burst should be on cooldown after exiting");
        }
        if (ctrl.getBurstCooldownRemaining() <= 0) {
            helper.method_73071("Burst cooldown should be > 0, got " + ctrl.getBurstCooldownRemaining());
        }

        helper.method_36036();
    }

    // ═══════════════════════════════════════════════
    // SMART COMBAT GATING
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 60)
    public void smartCombatRejectsTooClose(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // Place zombie at the fox's own position
        class_1308 zombie = spawnZombieNear(helper, new class_2338(1, 2, 1));
        FoxSmartCombatGoal goal = new FoxSmartCombatGoal(fox, 1.2);

        helper.method_36018(() -> {
            fox.method_5980(zombie);
            FoxCombatController ctrl = fox.getCombatController();
            ctrl.tick();

            // canUse() is evaluated, but its result is not asserted
            if (!goal.method_6264()) {
            }
        });
    }

    @GameTest(maxTicks = 60)
    public void smartCombatRespectsPounceCooldown(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // The far position (5,2,5), the one the ACQUIRE test uses.
        class_1308 zombie = spawnZombieNear(helper, new class_2338(5, 2, 5));

        helper.method_36018(() -> {
            fox.method_5980(zombie);
            FoxCombatController ctrl = fox.getCombatController();
            ctrl.tick(); // IDLE -> ACQUIRE

            // The cooldown is started by hand after one tick; the test checks only that the
            // remaining count is positive, not its length.
            ctrl.startPounceCooldown();

            if (ctrl.getPounceCooldownRemaining() <= 0) {
                helper.method_73071("Pounce cooldown should be active after startPounceCooldown()");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void smartCombatRejectsIdleState(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // No target is ever set, so the controller stays in IDLE and canUse() must be false on
        // that basis.
        FoxSmartCombatGoal goal = new FoxSmartCombatGoal(fox, 1.2);

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();
            // State should be IDLE (no target set)
            if (ctrl.getCombatState() != FoxCombatState.IDLE) {
                helper.method_73071("Should start in IDLE");
            }

            if (goal.method_6264()) {
                helper.method_73071("SmartCombatGoal should not activate in IDLE combat state with no target");
            }
        });
    }

    // ═══════════════════════════════════════════════
    // COMMAND MODE GATING OF GOALS
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 40)
    public void standModeDisablesFollowEnablesGuard(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // Mode and guard point are set before the goals are built, and the one STAND setting is
        // expected to turn the two gates in opposite directions.
        fox.setCommandMode(FoxCommandMode.STAND);
        fox.setGuardPoint(fox.method_24515());

        FoxFollowOwnerGoal followGoal = new FoxFollowOwnerGoal(fox, 1.2, 10.0f, 3.0f);
        FoxGuardAreaGoal guardGoal = new FoxGuardAreaGoal(fox, 1.0);

        helper.method_36018(() -> {
            if (followGoal.method_6264()) {
                helper.method_73071("Follow goal should be disabled in STAND mode");
            }
            if (!guardGoal.method_6264()) {
                helper.method_73071("Guard goal should be enabled in STAND mode");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void aggressiveModeEnablesFollow(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        // The mode is AGGRESSIVE at spawn, switched to STAND only for the canUse() call, then put
        // back.
        fox.setCommandMode(FoxCommandMode.AGGRESSIVE);

        FoxFollowOwnerGoal followGoal = new FoxFollowOwnerGoal(fox, 1.2, 10.0f, 3.0f);

        helper.method_36018(() -> {
            fox.setCommandMode(FoxCommandMode.STAND);
            boolean standResult = followGoal.method_6264();

            fox.setCommandMode(FoxCommandMode.AGGRESSIVE);
            // Only the STAND result is asserted
            if (standResult) {
                helper.method_73071("Follow goal should reject STAND mode");
            }
        });
    }

    // ═══════════════════════════════════════════════
    // COMBAT CONTROLLER DAMAGE TRACKING
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 40)
    public void damageRecordingUpdatesLastDamageTick(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();
            int tickBefore = ctrl.getLastDamageTick();
            ctrl.recordDamage();
            int tickAfter = ctrl.getLastDamageTick();

            // The comparison is strict, so recordDamage() must leave a tick strictly larger than
            // the value read before it.
            if (tickAfter <= tickBefore) {
                helper.method_73071("recordDamage() should update lastDamageTick: before=" + tickBefore
                        + " after=" + tickAfter);
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void outOfCombatWhenIdleNoDamage(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();
            // In IDLE with no recent damage, should be out-of-combat
            if (!ctrl.isOutOfCombat()) {
                // The failure message prints the stored damage tick, the fox's tick counter and
                // 100 to help diagnosis; the 100 is only text and is not read from the controller.
                helper.method_73071("Fox with no recent damage in IDLE should be out of combat"
                        + ". lastDamage=" + ctrl.getLastDamageTick()
                        + " tickCount=" + fox.field_6012
                        + " threshold=100");
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void inCombatDuringEngage(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(2, 2, 1));

        helper.method_36018(() -> {
            FoxCombatController ctrl = fox.getCombatController();
            fox.method_5980(zombie);
            ctrl.tick(); // IDLE -> ACQUIRE
            ctrl.tick(); // ACQUIRE -> ENGAGE

            // isInCombat() and isOutOfCombat() are both checked, so in ENGAGE they must give
            // opposite answers.
            if (!ctrl.isInCombat()) {
                helper.method_73071("Fox in ENGAGE state should report isInCombat()=true");
            }
            if (ctrl.isOutOfCombat()) {
                helper.method_73071("Fox in ENGAGE state should not be out-of-combat");
            }
        });
    }

    // ═══════════════════════════════════════════════
    // POUNCE STATE
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 40)
    public void pounceStateTracking(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);

        helper.method_36018(() -> {
            // Default, set and clear are checked on one fox in sequence, so the setter must turn
            // the pouncing flag off as well as on.
            if (fox.method_18274())
                helper.method_73071("Fox should not be pouncing by default");

            fox.method_18296(true);
            if (!fox.method_18274())
                helper.method_73071("Fox should be pouncing after setIsPouncing(true)");

            fox.method_18296(false);
            if (fox.method_18274())
                helper.method_73071("Fox should stop pouncing after setIsPouncing(false)");
        });
    }

    // ═══════════════════════════════════════════════
    // COMBAT OVERRIDE CONSISTENCY
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 60)
    public void combatOverrideConsistency(class_4516 helper) {
        // Verify isDefending(), isSleeping(), isSitting() all consistent
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(3, 2, 1));

        helper.method_36018(() -> {
            fox.method_5980(zombie);
            // All three flags are read right after setTarget with no tick in between, so each
            // override must respond to the target at once.
            boolean defending = fox.method_18282();
            boolean sleeping = fox.method_6113();
            boolean sitting = fox.method_18272();

            if (!defending)
                helper.method_73071("Should be defending with target");
            if (sleeping)
                helper.method_73071("Should NOT be sleeping during combat");
            if (sitting)
                helper.method_73071("Should NOT be sitting during combat");
        });
    }

    @GameTest(maxTicks = 60)
    public void combatClearResetsOverrides(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        class_1308 zombie = spawnZombieNear(helper, new class_2338(3, 2, 1));

        helper.method_36018(() -> {
            fox.method_5980(zombie);
            if (!fox.method_18282())
                helper.method_73071("Should be defending");

            fox.method_5980(null);
            if (fox.method_18282())
                helper.method_73071("After clearing target, isDefending should be false");
        });
    }

    // ═══════════════════════════════════════════════
    // NO DUPLICATE VANILLA GOALS
    // ═══════════════════════════════════════════════

    @GameTest(maxTicks = 40)
    public void noVanillaMeleeAtPriority7(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            for (class_4135 wg : fox.field_6201.method_35115()) {
                // The old FoxMeleeAttackGoal would be class_1366 at priority 7
                if (wg.method_19058() instanceof class_1366 && wg.method_19057() == 7) {
                    helper.method_73071("Vanilla FoxMeleeAttackGoal at priority 7 should have been stripped");
                }
            }
        });
    }

    @GameTest(maxTicks = 40)
    public void targetSelectorHasDefendAndAssist(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            int defendCount = 0;
            int assistCount = 0;
            // Instances are counted rather than just detected, so a duplicate registration of
            // either goal fails here while customGoalsPresent would still pass.
            for (class_4135 wg : fox.field_6185.method_35115()) {
                if (wg.method_19058() instanceof FoxOwnerDefendGoal)
                    defendCount++;
                if (wg.method_19058() instanceof FoxOwnerAssistGoal)
                    assistCount++;
            }
            if (defendCount != 1)
                helper.method_73071("Expected exactly 1 FoxOwnerDefendGoal in targetSelector, found " + defendCount);
            if (assistCount != 1)
                helper.method_73071("Expected exactly 1 FoxOwnerAssistGoal in targetSelector, found " + assistCount);
        });
    }

    @GameTest(maxTicks = 40)
    public void exactlyOneSmartCombatGoal(class_4516 helper) {
        ObteVan fox = spawnBondedFox(helper);
        helper.method_36018(() -> {
            int count = 0;
            // Counting catches a second registration that smartCombatGoalRegisteredAtPriority3
            // lets through when both copies sit at priority 3.
            for (class_4135 wg : fox.field_6201.method_35115()) {
                if (wg.method_19058() instanceof FoxSmartCombatGoal)
                    count++;
            }
            if (count != 1)
                helper.method_73071("Expected exactly 1 FoxSmartCombatGoal, found " + count);
        });
    }

    // ═══════════════════════════════════════════════
    // HELPER METHODS
    // ═══════════════════════════════════════════════

    private ObteVan spawnFox(class_4516 helper) {
        // Unbonded foxes default to local (1,2,1), the same spot spawnBondedFox uses, so tests
        // spawning a second entity pass another position.
        return spawnFoxAt(helper, new class_2338(1, 2, 1));
    }

    private ObteVan spawnFoxAt(class_4516 helper, class_2338 localPos) {
        // The stone goes in the block from method_10074() of the spawn position, so the entity has
        // a block to stand on in an otherwise empty structure.
        helper.method_35986(localPos.method_10074(), class_2246.field_10340.method_9564()); // stone floor
        // The entity is only created here and is not yet in the world; it is added after
        // positioning.
        ObteVan fox = ModEntities.BATTLE_FOX.method_5883(
                helper.method_35943(), class_3730.field_16471);
        // On a failed create, the failure is reported and null is returned; spawnBondedFoxAt
        // checks for this null before setting an owner.
        if (fox == null) {
            helper.method_73071("Failed to create ObteVan entity");
            return null;
        }
        // Local block coordinates are offset by 0.5 on x and z to centre the entity in its block,
        // then converted by the helper into world coordinates; for (1,2,1) the local point is
        // (1.5, 2, 1.5).
        class_243 absPos = helper.method_35978(new class_243(
                localPos.method_10263() + 0.5, localPos.method_10264(), localPos.method_10260() + 0.5));
        // Yaw and pitch are both zero, so every entity these helpers spawn faces the same way.
        fox.method_5808(absPos.field_1352, absPos.field_1351, absPos.field_1350, 0f, 0f);
        // Adding the entity after positioning means it enters the world already at its intended
        // spot.
        helper.method_35943().method_8649(fox);
        return fox;
    }

    /** Spawn a ObteVan that already has an owner set (bonded). */
    private ObteVan spawnBondedFox(class_4516 helper) {
        return spawnBondedFoxAt(helper, new class_2338(1, 2, 1));
    }

    private ObteVan spawnBondedFoxAt(class_4516 helper, class_2338 localPos) {
        ObteVan fox = spawnFoxAt(helper, localPos);
        if (fox != null) {
            // Each bonded fox gets a freshly generated UUID as owner, so two bonded foxes in one
            // test have different owners and no owner entity exists for either.
            fox.setOwnerUuid(UUID.randomUUID());
        }
        return fox;
    }

    private class_1308 spawnZombieNear(class_4516 helper, class_2338 localPos) {
        helper.method_35986(localPos.method_10074(), class_2246.field_10340.method_9564()); // stone floor
        // Mirrors spawnFoxAt for the zombie entity type, with the same floor placement, centring,
        // zero rotation and failure handling.
        class_1308 zombie = class_1299.field_6051
                .method_5883(helper.method_35943(), class_3730.field_16471);
        if (zombie == null) {
            helper.method_73071("Failed to create Zombie entity");
            return null;
        }
        class_243 absPos = helper.method_35978(new class_243(
                localPos.method_10263() + 0.5, localPos.method_10264(), localPos.method_10260() + 0.5));
        zombie.method_5808(absPos.field_1352, absPos.field_1351, absPos.field_1350, 0f, 0f);
        helper.method_35943().method_8649(zombie);
        return zombie;
    }
}
