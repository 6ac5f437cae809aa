/*
 * Decides how a fox should treat a target by checking its runtime type in a fixed order, where the
 * first match wins. The order matters for any target that is an instance of more than one listed
 * class. A null target and bonded ObteVan foxes are ALLIED, and any type not listed falls back to
 * MELEE.
 */
package com.obtevan.entity;

import net.minecraft.class_10275;
import net.minecraft.class_1309;
import net.minecraft.class_1545;
import net.minecraft.class_1547;
import net.minecraft.class_1548;
import net.minecraft.class_1560;
import net.minecraft.class_1564;
import net.minecraft.class_1571;
import net.minecraft.class_1584;
import net.minecraft.class_1593;
import net.minecraft.class_1640;
import net.minecraft.class_1657;
import net.minecraft.class_7260;

public enum FoxThreatProfile {
    FLEE("Flee"),
    KITE("Kite"),
    CAUTIOUS("Cautious"),
    MELEE("Melee"),
    ALLIED("Allied");

    private final String displayName;

    FoxThreatProfile(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static FoxThreatProfile classify(class_1309 target) {
        // A null target is reported as ALLIED rather than as a threat.
        if (target == null) return ALLIED;

        // Only bonded foxes are allied; an unbonded ObteVan falls through to the checks below.
        if (target instanceof ObteVan otherFox && otherFox.isBonded()) {
            return ALLIED;
        }

        // Compares only the simple class name, so any class with that exact name matches, whatever
        // its package.
        String className = target.getClass().getSimpleName();
        if (className.equals("GuardianCreaking")) return ALLIED;

        if (target instanceof class_10275) return MELEE;

        if (target instanceof class_1548) return FLEE;

        if (target instanceof class_1547) return KITE;

        if (target instanceof class_1593) return KITE;

        if (target instanceof class_1571) return KITE;

        if (target instanceof class_1640) return CAUTIOUS;

        if (target instanceof class_1545) return CAUTIOUS;

        if (target instanceof class_1564) return CAUTIOUS;

        if (target instanceof class_1584) return CAUTIOUS;

        if (target instanceof class_7260) return CAUTIOUS;

        if (target instanceof class_1560) return CAUTIOUS;

        if (target instanceof class_1657) return CAUTIOUS;

        return MELEE;
    }
}
