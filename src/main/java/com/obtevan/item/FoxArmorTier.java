/*
 * Four fox armor tiers, each with a display name, an armor value, a text colour, a vanilla
 * fallback item and the matching registered item. The enum and ModItems refer to each other: the
 * armor items are built with a tier, and getArmorItem reads them back from ModItems.
 */
package com.obtevan.item;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1802;

/**
 * Armor tiers for foxes, progressing from leather to netherite.
 */
public enum FoxArmorTier {
    /**
     * Armor values go up by 2 per tier, from 2 for leather to 8 for netherite.
     */
    LEATHER("Leather",   2, class_124.field_1065),
    IRON("Iron",         4, class_124.field_1068),
    DIAMOND("Diamond",   6, class_124.field_1075),
    NETHERITE("Netherite",8, class_124.field_1064);

    private final String displayName;
    private final int armorValue;
    private final class_124 color;

    FoxArmorTier(String displayName, int armorValue, class_124 color) {
        this.displayName = displayName;
        this.armorValue = armorValue;
        this.color = color;
    }

    public String getDisplayName() { return displayName; }
    public int getArmorValue() { return armorValue; }
    public class_124 getColor() { return color; }

    /**
     * The switch covers every constant, so no default branch is needed.
     */
    public class_1792 getPolymerItem() {
        return switch (this) {
            case LEATHER -> class_1802.field_8745;
            case IRON -> class_1802.field_8620;
            case DIAMOND -> class_1802.field_8477;
            case NETHERITE -> class_1802.field_22021;
        };
    }

    /** Server-side armor item for equipped gear (separate from polymer fallback). */
    public class_1792 getArmorItem() {
        return switch (this) {
            case LEATHER -> ModItems.FOX_LEATHER_ARMOR;
            case IRON -> ModItems.FOX_IRON_ARMOR;
            case DIAMOND -> ModItems.FOX_DIAMOND_ARMOR;
            case NETHERITE -> ModItems.FOX_NETHERITE_ARMOR;
        };
    }

    /** Check if an item is one of the polymer fallback items. */
    public static boolean isPolymerFallbackItem(class_1792 item) {
        return item == class_1802.field_8745
                || item == class_1802.field_8620
                || item == class_1802.field_8477
                || item == class_1802.field_22021;
    }

    /**
     * Matches the constant name without regard to case, so "iron" or "IRON" gives IRON. An unknown
     * name, or null, gives null, so callers must check for it.
     */
    public static FoxArmorTier fromName(String name) {
        for (FoxArmorTier t : values()) {
            if (t.name().equalsIgnoreCase(name)) return t;
        }
        return null;
    }
}
