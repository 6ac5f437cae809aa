/*
 * Drives a per-fox combat state machine and the timers around it. tick first drains the burst and
 * pounce cooldowns and advances stateTimer, then runs the handler for combatState, and that
 * handler may call transitionTo. transitionTo plays the cue for the old and new state pair, adds
 * or removes the ACQUIRE speed modifier and resets stateTimer. KITE and BURST are entered only
 * through the public transitionToKite and enterBurst. BURST adds attack and armor modifiers, and
 * exitBurst removes them before the cooldown starts. save and load persist the state, the timers
 * and the time since the last recorded damage.
 */
package com.obtevan.entity;

import com.obtevan.ObteVanConfig;
import com.obtevan.ObteVanMod;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_5134;

/**
 * Manages the combat state machine for a ObteVan.
 *
 * Tracks:
 *   - Burst mode (60 ticks) with a 400-tick cooldown
 *   - Pounce cooldown (reduced by the Leap upgrade)
 *   - Time since the fox last took damage
 */
public class FoxCombatController {

    /**
     * Fixed identifiers let each modifier be found with method_6196 and removed with method_6200
     * later, without keeping the modifier objects.
     */
    private static final class_2960 BURST_DAMAGE_ID =
            class_2960.method_60655("obtevan", "burst_damage");
    private static final class_2960 BURST_ARMOR_ID =
            class_2960.method_60655("obtevan", "burst_armor");
    private static final class_2960 ACQUIRE_SPEED_ID =
            class_2960.method_60655("obtevan", "acquire_speed");
    private static final double ACQUIRE_SPEED_BONUS = 0.03D;

    /**
     * The fox whose target, attributes, world and age every method reads.
     */
    private final ObteVan fox;

    // ── Combat State ──────────────────────────────────────────────────────
    private FoxCombatState combatState = FoxCombatState.IDLE;
    /**
     * Ticks since the last transitionTo. tick increments it before the handler runs, so a handler
     * first sees 1 after a change.
     */
    private int stateTimer = 0;

    // ── Burst ─────────────────────────────────────────────────────────────
    private int burstCooldownRemaining = 0;

    // ── Damage tracking ───────────────────────────────────────────────────
    /** Entity age tick when last damaged. Initialized to far past so
     *  isOutOfCombat is true from the start. */
    private int lastDamageTick = -1000;

    // ── Leap cooldown ─────────────────────────────────────────────────────
    private int pounceCooldownRemaining = 0;

    public FoxCombatController(ObteVan fox) {
        this.fox = fox;
    }

    // ── Tick ──────────────────────────────────────────────────────────────

    public void tick() {
        // The cooldowns count down in every state and stop at 0, so a value set during BURST keeps
        // draining while the fox is IDLE.
        if (burstCooldownRemaining > 0) burstCooldownRemaining--;
        if (pounceCooldownRemaining > 0) pounceCooldownRemaining--;
        stateTimer++;

        switch (combatState) {
            case IDLE -> tickIdle();
            case ACQUIRE -> tickAcquire();
            case ENGAGE -> tickEngage();
            case KITE -> tickKite();
            case BURST -> tickBurst();
            case RECOVER -> tickRecover();
        }
    }

    private void tickIdle() {
        // Only IDLE checks isValidCombatTarget. The later states just need a target that is
        // non-null and passes method_5805.
        if (fox.method_5968() != null && fox.isValidCombatTarget(fox.method_5968())) {
            transitionTo(FoxCombatState.ACQUIRE);
        }
    }

    private void tickAcquire() {
        if (fox.method_5968() == null || !fox.method_5968().method_5805()) {
            transitionTo(FoxCombatState.IDLE);
            return;
        }
        // The timer is 0 on entry and is incremented before this check, so ACQUIRE gives up on its
        // 401st tick if the target never comes within range.
        if (stateTimer > 400) {
            transitionTo(FoxCombatState.IDLE);
            return;
        }
        double distSq = fox.method_5858(fox.method_5968());
        // A squared distance of 9.0 is 3 blocks. ENGAGE never returns to ACQUIRE directly; it goes
        // through RECOVER once the squared distance passes 128.
        if (distSq <= 9.0D) {
            transitionTo(FoxCombatState.ENGAGE);
        }
    }

    private void tickEngage() {
        if (fox.method_5968() == null || !fox.method_5968().method_5805()) {
            transitionTo(FoxCombatState.RECOVER);
            return;
        }
        double distSq = fox.method_5858(fox.method_5968());
        // A squared distance of 128 is about 11.3 blocks; beyond that the fight is abandoned.
        if (distSq > 128.0D) {
            transitionTo(FoxCombatState.RECOVER);
        }
    }

    private void tickKite() {
        if (fox.method_5968() == null || !fox.method_5968().method_5805()) {
            transitionTo(FoxCombatState.RECOVER);
            return;
        }
        double distSq = fox.method_5858(fox.method_5968());
        // A squared distance of 192 is about 13.9 blocks. A lost target sends KITE to RECOVER, but
        // a target that is merely far away sends it straight to IDLE, with no recovery pause.
        if (distSq > 192.0D) {
            transitionTo(FoxCombatState.IDLE);
        }
    }

    private void tickBurst() {
        // enterBurst resets the timer to 0, so with a duration of 60 the burst ends on its 60th
        // tick.
        if (stateTimer >= ObteVanConfig.PROTECT_BURST_DURATION_TICKS) {
            // exitBurst must run before the transition. It returns early unless combatState is
            // still BURST, so calling it afterwards would leave both modifiers in place and never
            // start the cooldown.
            exitBurst();
            transitionTo(FoxCombatState.RECOVER);
        }
    }

    private void tickRecover() {
        // Every fight ends in a 20-tick pause. A target that is still alive restarts ACQUIRE with
        // the quieter, higher-pitched cue; otherwise the fox goes IDLE.
        if (stateTimer >= 20) {
            if (fox.method_5968() != null && fox.method_5968().method_5805()) {
                transitionTo(FoxCombatState.ACQUIRE);
            } else {
                transitionTo(FoxCombatState.IDLE);
            }
        }
    }

    // ── State Transitions ─────────────────────────────────────────────────

    private void transitionTo(FoxCombatState newState) {
        // Re-entering the current state does nothing, so stateTimer is not reset and no cue plays.
        // For example, enterBurst during BURST keeps the running burst timer.
        if (combatState == newState) return;
        FoxCombatState oldState = combatState;

        // Leaving ACQUIRE always drops the speed bonus, and entering it adds the bonus below. The
        // modifier therefore tracks the ACQUIRE state for every change made here; load sets
        // combatState directly and does not touch it.
        if (oldState == FoxCombatState.ACQUIRE) {
            removeAcquireSpeed();
        }

        // Sounds and particles depend on the old and new state pair. Pairs not listed here, such
        // as IDLE to ENGAGE through transitionToEngage, change state silently.
        if (newState == FoxCombatState.ACQUIRE && oldState == FoxCombatState.IDLE) {
            fox.method_5783(class_3417.field_18055, 0.7f, 1.4f);
        } else if (newState == FoxCombatState.ACQUIRE && oldState == FoxCombatState.RECOVER) {
            fox.method_5783(class_3417.field_18055, 0.5f, 1.6f);
        } else if (newState == FoxCombatState.ENGAGE && oldState == FoxCombatState.ACQUIRE) {
            fox.method_5783(class_3417.field_18058, 0.4f, 0.9f);
            // Particles appear only when the world is a class_3218. On any other world the sound
            // still plays.
            if (fox.method_73183() instanceof class_3218 sl) {
                sl.method_65096(class_2398.field_11231,
                        fox.method_23317(), fox.method_23318() + 0.5, fox.method_23321(), 2, 0.3, 0.2, 0.3, 0.0);
            }
        } else if (newState == FoxCombatState.KITE && oldState == FoxCombatState.ACQUIRE) {
            fox.method_5783(class_3417.field_18055, 0.4f, 1.8f);
        } else if (newState == FoxCombatState.RECOVER) {
            if ((oldState == FoxCombatState.ENGAGE
                    || oldState == FoxCombatState.BURST
                    || oldState == FoxCombatState.KITE)) {
                if (fox.method_73183() instanceof class_3218 sl) {
                    sl.method_65096(class_2398.field_11203,
                            fox.method_23317(), fox.method_23318() + 0.3, fox.method_23321(), 3, 0.2, 0.1, 0.2, 0.01);
                }
            }
        }

        if (newState == FoxCombatState.ACQUIRE) {
            applyAcquireSpeed();
        }

        combatState = newState;
        this.stateTimer = 0;
    }

    /**
     * Public API to transition the fox into KITE state.
     */
    public void transitionToKite() {
        // This is the only way into KITE. A cue plays only when the fox comes from ACQUIRE.
        if (combatState == FoxCombatState.KITE) return;
        transitionTo(FoxCombatState.KITE);
    }

    /**
     * Lets outside code skip the 3-block range check. Only the change from ACQUIRE gets the sound
     * and particles.
     */
    public void transitionToEngage() {
        if (combatState == FoxCombatState.ENGAGE) return;
        transitionTo(FoxCombatState.ENGAGE);
    }

    private void applyAcquireSpeed() {
        class_1324 speed = fox.method_5996(class_5134.field_23719);
        // Returns without adding when the attribute is missing or a modifier with this id is
        // already present, so repeated calls never stack the bonus.
        if (speed == null || speed.method_6196(ACQUIRE_SPEED_ID)) return;
        speed.method_26835(new class_1322(
                ACQUIRE_SPEED_ID, ACQUIRE_SPEED_BONUS, class_1322.class_1323.field_6328));
    }

    private void removeAcquireSpeed() {
        class_1324 speed = fox.method_5996(class_5134.field_23719);
        if (speed != null) speed.method_6200(ACQUIRE_SPEED_ID);
    }

    // ── Burst Mode ────────────────────────────────────────────────────────

    public void enterBurst() {
        // The transition comes first so tickBurst counts from 0. enterBurst does not look at
        // burstCooldownRemaining; callers can test it with isBurstReady.
        transitionTo(FoxCombatState.BURST);
        class_1324 attack = fox.method_5996(class_5134.field_23721);
        // The id checks stop a repeated enterBurst from stacking a second bonus.
        if (attack != null && !attack.method_6196(BURST_DAMAGE_ID)) {
            attack.method_26835(new class_1322(
                    BURST_DAMAGE_ID, ObteVanConfig.PROTECT_BURST_DAMAGE_BONUS, class_1322.class_1323.field_6328));
        }
        class_1324 armor = fox.method_5996(class_5134.field_23724);
        if (armor != null && !armor.method_6196(BURST_ARMOR_ID)) {
            armor.method_26835(new class_1322(
                    BURST_ARMOR_ID, ObteVanConfig.PROTECT_BURST_ARMOR_BONUS, class_1322.class_1323.field_6328));
        }

        if (fox.method_73183() instanceof class_3218 sl) {
            sl.method_65096(class_2398.field_11207,
                    fox.method_23317(), fox.method_23318() + 0.5, fox.method_23321(), 12, 0.6, 0.6, 0.6, 0.1);
            sl.method_65096(class_2398.field_22246,
                    fox.method_23317(), fox.method_23318() + 0.3, fox.method_23321(), 8, 0.4, 0.2, 0.4, 0.02);
        }
        fox.method_5783(class_3417.field_14858, 1.0f, 1.2f);
        ObteVanMod.LOGGER.debug("[ObteVan] Entity {} entered BURST mode", fox.method_5628());
    }

    public void exitBurst() {
        // Called outside BURST, this changes nothing, and that includes the cooldown.
        if (combatState != FoxCombatState.BURST) return;
        class_1324 attack = fox.method_5996(class_5134.field_23721);
        if (attack != null) attack.method_6200(BURST_DAMAGE_ID);
        class_1324 armor = fox.method_5996(class_5134.field_23724);
        if (armor != null) armor.method_6200(BURST_ARMOR_ID);
        // The cooldown starts when the burst ends, so the whole wait runs after the bonuses are
        // gone.
        burstCooldownRemaining = ObteVanConfig.PROTECT_BURST_COOLDOWN_TICKS;
        if (fox.method_73183() instanceof class_3218 sl) {
            sl.method_65096(class_2398.field_11251,
                    fox.method_23317(), fox.method_23318() + 0.5, fox.method_23321(), 6, 0.3, 0.3, 0.3, 0.02);
        }
        fox.method_5783(class_3417.field_19344, 0.6f, 1.5f);
        ObteVanMod.LOGGER.debug("[ObteVan] Entity {} exited BURST mode", fox.method_5628());
    }

    // ── Damage / Pounce ───────────────────────────────────────────────────

    public void recordDamage() {
        // field_6012 is the tick count that isOutOfCombat compares against and that save stores as
        // an offset.
        lastDamageTick = fox.field_6012;
    }

    public void startPounceCooldown() {
        int leapLevel = fox.getUpgradeLevel(FoxUpgradeType.LEAP);
        // Each LEAP level removes a fixed number of ticks, with a floor of 20. For example, with a
        // base of 100 and 15 per level, level 3 gives 55, and level 6 would give 10, so 20 is used
        // instead.
        pounceCooldownRemaining = Math.max(20, ObteVanConfig.POUNCE_BASE_COOLDOWN_TICKS
                - (leapLevel * ObteVanConfig.POUNCE_COOLDOWN_REDUCTION_PER_LEVEL));
    }

    public boolean isPounceCooldownReady() {
        return pounceCooldownRemaining <= 0;
    }

    public int getPounceCooldownRemaining() {
        return pounceCooldownRemaining;
    }

    // ── Queries ───────────────────────────────────────────────────────────

    public FoxCombatState getCombatState() {return combatState;}
    public int getStateTimer() {return stateTimer;}
    public int getBurstCooldownRemaining() {return burstCooldownRemaining;}
    public boolean isBurstReady() {return burstCooldownRemaining <= 0;}
    public boolean isInCombat() {return combatState.isInCombat();}

    public boolean isOutOfCombat() {
        // A fox is out of combat when it's not actively in a combat state
        // AND it hasn't taken damage in the last 100 ticks (5 seconds)
        if (combatState.isInCombat()) return false;
        // Example: damage recorded at tick 450 and checked at tick 500 gives a gap of 50. With the
        // initial value of -1000, the gap is already 1000 at age 0.
        return (fox.field_6012 - lastDamageTick) >= ObteVanConfig.OUT_OF_COMBAT_TICKS;
    }

    public int getLastDamageTick() {
        return lastDamageTick;
    }

    // ── NBT ───────────────────────────────────────────────────────────────

    public void save(class_11372 output) {
        output.method_71469("CombatState", combatState.name());
        output.method_71465("CombatStateTimer", stateTimer);
        output.method_71465("BurstCooldown", burstCooldownRemaining);
        output.method_71465("PounceCooldown", pounceCooldownRemaining);
        // Saves the elapsed ticks rather than the raw tick, so the value keeps its meaning
        // whatever field_6012 is at load. The clamp stops a later tick from being saved as a
        // negative gap.
        output.method_71465("LastDamageTickAgo", Math.max(0, fox.field_6012 - lastDamageTick));
    }

    public void load(class_11368 input) {
        // A missing key or an unrecognised name both end in IDLE.
        String stateName = input.method_71428("CombatState", FoxCombatState.IDLE.name());
        try {
            combatState = FoxCombatState.valueOf(stateName);
        } catch (IllegalArgumentException e) {
            combatState = FoxCombatState.IDLE;
        }
        stateTimer = input.method_71424("CombatStateTimer", 0);
        burstCooldownRemaining = input.method_71424("BurstCooldown", 0);
        pounceCooldownRemaining = input.method_71424("PounceCooldown", 0);
        // Restore lastDamageTick from the saved ticks-ago value
        lastDamageTick = fox.field_6012 - input.method_71424("LastDamageTickAgo", 1000);

        // A saved BURST resumes as RECOVER with its timer at 0. tickBurst and exitBurst never run
        // for it, so burstCooldownRemaining keeps its saved value.
        if (combatState == FoxCombatState.BURST) {
            combatState = FoxCombatState.RECOVER;
            stateTimer = 0;
        }
    }
}
