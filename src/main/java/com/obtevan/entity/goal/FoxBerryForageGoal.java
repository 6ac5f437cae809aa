package com.obtevan.entity.goal;

import com.obtevan.entity.ObteVan;
import com.obtevan.entity.FoxCommandMode;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1352;
import net.minecraft.class_1588;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3830;

/**
 * Goal: self-heal by eating sweet berries.
 *
 * Finds a nearby mature (age >= 2) sweet berry bush, pathfinds to it,
 * eats the berry, and reduces the bush's age by 1 (simulating picking).
 *
 * Each berry restores 2 HP when the fox is out of combat.
 */
public class FoxBerryForageGoal extends class_1352 {

    /**
     * Picks one berry per visit and then waits for the cooldown; it never eats from two bushes in
     * a row.
     */
    private final ObteVan fox;
    private final double    speed;

    private class_2338 berryBushPos = null;
    private int searchCooldown = 0;
    private int nextEatTick    = 0;

    private static final int    SEARCH_RADIUS   = 8;
    private static final int    SEARCH_HEIGHT   = 2;
    /**
     * 2.25 = 1.5 squared, compared against a squared distance to the bush centre.
     */
    private static final double ARRIVE_DIST_SQ  = 2.25D; // 1.5 blocks
    private static final double THREAT_SCAN_RANGE = 10.0D;

    // Re-scan every second to find new berry bushes
    private static final int SEARCH_COOLDOWN_TICKS = 20;

    // Eat cooldown: one berry per 4 seconds (fox can't eat instantly from two bushes in a row)
    private static final int EAT_COOLDOWN_TICKS = 80;

    private static final float BERRY_HEAL_AMOUNT = 2.0f;

    public FoxBerryForageGoal(ObteVan fox, double speed) {
        this.fox   = fox;
        this.speed = speed;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (!fox.isBonded())       return false;
        if (fox.isRallying())      return false;
        if (fox.getCommandMode() == FoxCommandMode.STAND) return false;
        // These checks are ordered cheapest first. The threat scan, an entity query, runs only
        // when the fox is idle and hurt.
        if (fox.method_5968() != null)         return false; // don't forage while in combat
        if (fox.method_6032() >= fox.method_6063()) return false; // already full
        if (!fox.getCombatController().isOutOfCombat()) return false;
        if (hasNearbyThreat()) return false;  // don't forage near mobs
        // field_6012 is the fox's age in ticks; nextEatTick holds the entry until 80 ticks after
        // the last berry.
        if (fox.field_6012 < nextEatTick) return false;

        // The cooldown counts down only on calls that reach this point, so the block scan runs at
        // most once per 20 such calls. The scan covers 17 x 5 x 17 = 1445 positions.
        if (searchCooldown > 0) { searchCooldown--; return false; }
        searchCooldown = SEARCH_COOLDOWN_TICKS;

        berryBushPos = findNearestRipeBerryBush();
        return berryBushPos != null;
    }

    @Override
    public boolean method_6266() {
        if (berryBushPos == null)  return false;
        if (fox.isRallying())      return false;
        if (fox.getCommandMode() == FoxCommandMode.STAND) return false;
        if (fox.method_5968() != null)       return false;
        if (fox.method_6032() >= fox.method_6063()) return false;
        // Cancel if combat has resumed
        if (!fox.getCombatController().isOutOfCombat()) return false;
        // Re-check threats each tick so fox doesn't keep foraging while mobs approach
        if (hasNearbyThreat())    return false;

        // Abort if the bush was picked by someone else or destroyed
        return isRipeBerryBush(berryBushPos);
    }

    @Override
    public void method_6269() {
        if (berryBushPos != null) {
            fox.method_5942().method_6337(
                berryBushPos.method_10263() + 0.5, berryBushPos.method_10264(), berryBushPos.method_10260() + 0.5, speed);
        }
    }

    @Override
    public void method_6270() {
        berryBushPos = null;
        fox.method_5942().method_6340();
    }

    @Override
    public void method_6268() {
        if (berryBushPos == null) return;

        fox.method_5988().method_6230(
            berryBushPos.method_10263() + 0.5, berryBushPos.method_10264() + 0.5, berryBushPos.method_10260() + 0.5,
            20f, fox.method_5978());

        // Re-path periodically
        if (fox.field_6012 % 10 == 0) {
            fox.method_5942().method_6337(
                berryBushPos.method_10263() + 0.5, berryBushPos.method_10264(), berryBushPos.method_10260() + 0.5, speed);
        }

        double distSq = fox.method_5649(
            berryBushPos.method_10263() + 0.5, berryBushPos.method_10264(), berryBushPos.method_10260() + 0.5);
        // Enforce the eat cooldown here too, not only on entry.
        if (distSq <= ARRIVE_DIST_SQ && fox.field_6012 >= nextEatTick) {
            eatBerryAndRecover();
        }
    }

    // ── Eat berry ────────────────────────────────────────────────────────────

    private void eatBerryAndRecover() {
        if (berryBushPos == null) return;
        class_2680 state = fox.method_73183().method_8320(berryBushPos);

        // The state is re-read at the moment of eating; the bush may have changed since the last
        // tick.
        if (!state.method_27852(class_2246.field_16999)) return;
        int age = state.method_11654(class_3830.field_17000);
        if (age <= 1) return; // can't pick age 0-1 bushes

        // Pick one berry: reduce bush age by 1
        fox.method_73183().method_8652(berryBushPos, state.method_11657(class_3830.field_17000, age - 1), 3);

        // Heal fox
        if (fox.method_6032() < fox.method_6063()) {
            fox.method_6025(BERRY_HEAL_AMOUNT);
        }

        // Eating sound + particles
        fox.method_5783(class_3417.field_20614.comp_349(), 0.5f, 1.25f);
        if (fox.method_73183() instanceof class_3218 sl) {
            sl.method_65096(class_2398.field_11211,
                fox.method_23317(), fox.method_23318() + 0.5, fox.method_23321(), 3, 0.2, 0.2, 0.2, 0.0);
        }

        // The cooldown is set even when health was already full, so a bush is not stripped
        // repeatedly for nothing.
        nextEatTick = fox.field_6012 + EAT_COOLDOWN_TICKS;
        fox.method_5942().method_6340();
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    private boolean hasNearbyThreat() {
        List<class_1588> hostiles = fox.method_73183().method_8390(
            class_1588.class, fox.method_5829().method_1014(THREAT_SCAN_RANGE),
            this::isRelevantThreat);
        return !hostiles.isEmpty();
    }

    private boolean isRelevantThreat(class_1588 monster) {
        if (!monster.method_5805()) return false;
        // Counts only hostiles the fox itself would fight, so harmless monsters do not block
        // foraging.
        return fox.isValidCombatTarget(monster);
    }

    private class_2338 findNearestRipeBerryBush() {
        class_2338 origin = fox.method_24515();
        class_2338 best = null;
        double bestDistSq = Double.MAX_VALUE;

        for (int dy = -SEARCH_HEIGHT; dy <= SEARCH_HEIGHT; dy++)
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++)
        for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
            class_2338 pos = origin.method_10069(dx, dy, dz);
            if (!isRipeBerryBush(pos)) continue;
            double distSq = origin.method_10262(pos);
            if (distSq < bestDistSq) {
                bestDistSq = distSq;
                // Stored as an immutable copy, because the loop position may be a mutable position
                // that changes later.
                best = pos.method_10062();
            }
        }
        return best;
    }

    private boolean isRipeBerryBush(class_2338 pos) {
        class_2680 state = fox.method_73183().method_8320(pos);
        if (!state.method_27852(class_2246.field_16999)) return false;
        int age = state.method_11654(class_3830.field_17000);
        return age > 1; // ages 2-3 have berries to give
    }
}
