package com.obtevan.entity.goal;

import com.obtevan.ObteVanConfig;
import com.obtevan.entity.ObteVan;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1352;
import net.minecraft.class_1548;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3417;

/**
 * Goal: scatter from charged/dangerous Creepers.
 *
 * Fox sprints away immediately when it spots a creeper within 5 blocks
 * that is fuse-ignited or electrically charged.
 *
 * Uncharged creepers with no fuse are ignored (fox doesn't bother).
 *
 * Flee behavior:
 *   - Find nearest creeper that is fuse > 0 or charged
 *   - Path fox to a point FLEE_DISTANCE blocks away in the opposite direction
 *   - Repath every 4 ticks while creeper is close
 *   - Release on creeper death, when it is no longer dangerous, or once 9 blocks away
 */
public class FoxCreeperAvoidGoal extends class_1352 {

    private final ObteVan  fox;
    private class_1548     dangerousCreeper;

    private static final double FLEE_SPEED    = 1.6D;
    private static final double FLEE_DISTANCE = 10.0D; // blocks to sprint away

    public FoxCreeperAvoidGoal(ObteVan fox) {
        this.fox = fox;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        // This is just 5 blocks; the box is grown by 5 around the fox.
        double detectRange = Math.sqrt(ObteVanConfig.CREEPER_SWELL_DETECT_SQ);
        List<class_1548> creepers = fox.method_73183().method_8390(
            class_1548.class,
            fox.method_5829().method_1014(detectRange),
            c -> c.method_5805() && isDangerous(c)
        );
        if (creepers.isEmpty()) return false;

        // Flee from the closest one
        dangerousCreeper = null;
        double closestDist = Double.MAX_VALUE;
        for (class_1548 c : creepers) {
            double d = fox.method_5858(c);
            if (d < closestDist) { closestDist = d; dangerousCreeper = c; }
        }
        return dangerousCreeper != null;
    }

    @Override
    public boolean method_6266() {
        if (dangerousCreeper == null || !dangerousCreeper.method_5805()) return false;
        double distSq = fox.method_5858(dangerousCreeper);
        // FLEE_SAFE_DISTANCE_SQ is 9 squared. Fleeing ends at 9 blocks even though the flee target
        // is 10 blocks out, or as soon as the creeper is no longer dangerous.
        return isDangerous(dangerousCreeper) && distSq < ObteVanConfig.FLEE_SAFE_DISTANCE_SQ;
    }

    /** Swelling, ignited or charged. */
    private static boolean isDangerous(class_1548 creeper) {
        return creeper.method_7007() > 0 || creeper.method_7000() || creeper.method_6872();
    }

    @Override
    public void method_6269() {
        if (dangerousCreeper == null) return;
        // Drop any current melee target — survival takes priority
        fox.method_5980(null);
        fox.method_5783(class_3417.field_18061, 0.8f, 1.6f);
        if (fox.method_73183() instanceof class_3218 sl) {
            sl.method_65096(class_2398.field_11251,
                fox.method_23317(), fox.method_23318() + 0.3, fox.method_23321(),
                5, 0.3, 0.2, 0.3, 0.02);
        }
        flee();
    }

    @Override
    public void method_6268() {
        if (dangerousCreeper == null) return;
        // Re-paths every 4 ticks, using the creeper's current position each time.
        if (fox.field_6012 % 4 == 0) flee();
    }

    @Override
    public void method_6270() {
        dangerousCreeper = null;
    }

    private void flee() {
        if (dangerousCreeper == null) return;
        // Compute direction away from creeper
        class_243 foxPos    = fox.method_73189();
        class_243 creeperPos = dangerousCreeper.method_73189();
        // If the fox and creeper share a position, this zero vector has no direction to normalize,
        // so the target stays near the fox.
        class_243 awayDir   = foxPos.method_1020(creeperPos).method_1029();

        double targetX = foxPos.field_1352 + awayDir.field_1352 * FLEE_DISTANCE;
        double targetZ = foxPos.field_1350 + awayDir.field_1350 * FLEE_DISTANCE;
        // The current y is kept; the pathfinder resolves the height, so the flee is horizontal
        // only.
        double targetY = foxPos.field_1351;

        fox.method_5942().method_6337(targetX, targetY, targetZ, FLEE_SPEED);
    }
}
