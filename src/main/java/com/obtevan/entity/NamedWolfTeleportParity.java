/*
 * Once registered, a handler runs at the end of every world tick, and every tenth tick it checks
 * each player in the world for wolves within 128 blocks that pass shouldCheckWolf for that player.
 * Any such wolf more than 24 blocks away is moved to a landing spot near the player.
 * teleportWolfNearOwner uses the same landing search for outside callers, but with a 3-block
 * threshold. Landing search tries the owner's column, then up to 20 random nearby columns,
 * scanning each down then up with isSafeLandingSpot. init must be called for any of this to run.
 */
package com.obtevan.entity;

import com.obtevan.ObteVanMod;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1493;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Teleports tamed, named wolves back to their owner when they fall too far behind.
 */
public final class NamedWolfTeleportParity {
    /**
     * The scan runs only when the tick counter is a multiple of this, so a counter of 30 runs and
     * 31 to 39 skip.
     */
    private static final int CHECK_INTERVAL_TICKS = 10;
    private static final int TELEPORT_DISTANCE     = 24;
    /**
     * Compared against squared distance, so no square root is taken: 24 * 24 = 576, so a wolf 25
     * blocks away (625) is moved and one at exactly 24 is not.
     */
    private static final double TELEPORT_DISTANCE_SQ = TELEPORT_DISTANCE * TELEPORT_DISTANCE;
    /**
     * The query box is the owner's box grown by this amount on each side, so the tick scan never
     * finds wolves farther out.
     */
    private static final int OWNER_SCAN_RADIUS = 128;

    private NamedWolfTeleportParity() {}

    /**
     * Each call registers another handler, so calling this twice would run the scan twice per
     * tick.
     */
    public static void init() {
        ServerTickEvents.END_WORLD_TICK.register(NamedWolfTeleportParity::tickWorld);
    }

    private static void tickWorld(class_3218 world) {
        if (world.method_75260() % CHECK_INTERVAL_TICKS != 0L) {
            return;
        }

        for (class_3222 owner : world.method_18456()) {
            if (!owner.method_5805()) {
                continue;
            }

            class_238 box = owner.method_5829().method_1014(OWNER_SCAN_RADIUS);
            // The filter runs inside the query, so only wolves that pass shouldCheckWolf for this
            // owner come back.
            List<class_1493> wolves = world.method_8390(
                class_1493.class, box, wolf -> shouldCheckWolf(wolf, owner)
            );

            for (class_1493 wolf : wolves) {
                if (wolf.method_5858(owner) <= TELEPORT_DISTANCE_SQ) {
                    continue;
                }
                if (safeTeleportToEntity(wolf, owner)) {
                    // These steps run only when a spot was found, and teleportWolfNearOwner
                    // repeats them, so changes should be made in both places.
                    wolf.field_6017 = 0.0;
                    wolf.method_5942().method_6340();
                }
            }
        }
    }

    private static boolean shouldCheckWolf(class_1493 wolf, class_3222 owner) {
        if (!wolf.method_5805()) return false;
        if (!wolf.method_6181()) return false;
        if (!wolf.method_16914()) return false;
        if (wolf.method_24345()) return false;
        if (wolf.method_35057() == null) return false;
        // Owners are matched by equals on the method_5667 values, not by object identity.
        if (!owner.method_5667().equals(wolf.method_35057().method_5667())) return false;
        // Wolf and owner must share the same world reference.
        return wolf.method_73183() == owner.method_51469();
    }

    public static boolean teleportWolfNearOwner(class_1493 wolf, class_3222 owner) {
        if (!shouldCheckWolf(wolf, owner)) {
            return false;
        }
        // The 9.0 is squared, so wolves within 3 blocks are left alone. This is much tighter than
        // the 576 used by the tick scan.
        if (wolf.method_5858(owner) <= 9.0) {
            return false;
        }
        if (!safeTeleportToEntity(wolf, owner)) {
            return false;
        }
        wolf.field_6017 = 0.0;
        wolf.method_5942().method_6340();
        return true;
    }

    private static boolean safeTeleportToEntity(class_1493 wolf, class_3222 owner) {
        return safeTeleportTo(wolf, owner.method_23317(), owner.method_23318(), owner.method_23321());
    }

    private static boolean safeTeleportTo(class_1493 wolf, double x, double y, double z) {
        class_2338 safe = findSafeLanding(wolf, x, y, z);
        if (safe == null) {
            // Try random nearby columns
            for (int attempt = 0; attempt < 20; attempt++) {
                int dx = wolf.method_59922().method_39332(-4, 4);
                int dz = wolf.method_59922().method_39332(-4, 4);
                // Each attempt keeps the original y and offsets x and z by values between -4 and
                // 4.
                safe = findSafeLanding(wolf, x + dx, y, z + dz);
                if (safe != null) {
                    break;
                }
            }
        }

        if (safe == null) {
            ObteVanMod.LOGGER.debug("[ObteVan] No safe wolf teleport location near ({}, {}, {})",
                String.format("%.1f", x), String.format("%.1f", y), String.format("%.1f", z));
            return false;
        }

        // Adding 0.5 centres the wolf on the block's x and z, and y stays at the block's bottom.
        wolf.method_5859(safe.method_10263() + 0.5, safe.method_10264(), safe.method_10260() + 0.5);
        return true;
    }

    private static class_2338 findSafeLanding(class_1493 wolf, double x, double y, double z) {
        // Math.floor is used so that a negative y such as -3.2 becomes -4, not -3.
        int startY = (int) Math.floor(y);
        int minY = wolf.method_73183().method_31607();
        int maxY = wolf.method_73183().method_31600();

        // The downward pass starts at the owner's own level, so a spot at or below the owner beats
        // any spot above. It stops after 128 blocks or just above minY.
        for (int dy = 0; dy <= 128 && startY - dy > minY; dy++) {
            class_2338 pos = class_2338.method_49637(x, startY - dy, z);
            if (isSafeLandingSpot(wolf, pos)) {
                return pos;
            }
        }

        // The upward pass starts at 1 because level 0 was already tested, and it covers at most 16
        // blocks.
        for (int dy = 1; dy <= 16 && startY + dy < maxY; dy++) {
            class_2338 pos = class_2338.method_49637(x, startY + dy, z);
            if (isSafeLandingSpot(wolf, pos)) {
                return pos;
            }
        }

        return null;
    }

    private static boolean isSafeLandingSpot(class_1493 wolf, class_2338 feet) {
        class_1937 world = wolf.method_73183();
        class_2680 below = world.method_8320(feet.method_10074());
        class_2680 atFeet = world.method_8320(feet);
        class_2680 atHead = world.method_8320(feet.method_10084());

        // The block below must pass method_51366 while the feet and head blocks must not, which
        // leaves two free blocks above a footing.
        if (!below.method_51366()) {
            return false;
        }
        if (atFeet.method_51366()) {
            return false;
        }
        if (atHead.method_51366()) {
            return false;
        }
        // Any fluid at the feet block rejects the spot.
        if (!atFeet.method_26227().method_15769()) {
            return false;
        }
        if (isHazardous(below) || isHazardous(atFeet)) {
            return false;
        }

        double targetX = feet.method_10263() + 0.5;
        double targetY = feet.method_10264();
        double targetZ = feet.method_10260() + 0.5;
        // The wolf's own box is shifted by the offset to the target, so the collision test uses
        // its real size.
        class_238 movedBox = wolf.method_5829().method_989(
            targetX - wolf.method_23317(),
            targetY - wolf.method_23318(),
            targetZ - wolf.method_23321()
        );
        return world.method_8587(wolf, movedBox);
    }

    /**
     * Both the below and feet states are tested against a fixed list of eight blocks.
     */
    private static boolean isHazardous(class_2680 state) {
        return state.method_27852(class_2246.field_10164)
            || state.method_27852(class_2246.field_10036)
            || state.method_27852(class_2246.field_22089)
            || state.method_27852(class_2246.field_10029)
            || state.method_27852(class_2246.field_10092)
            || state.method_27852(class_2246.field_16999)
            || state.method_27852(class_2246.field_10606)
            || state.method_27852(class_2246.field_27879);
    }
}
