/*
 * The three command modes. Each carries a display name and a translation key built from its
 * lowercased constant name, for example obtevan.mode.passive.
 */
package com.obtevan.entity;

import java.util.Locale;

public enum FoxCommandMode {
    PASSIVE("Passive"),
    AGGRESSIVE("Aggressive"),
    STAND("Stand");

    private static final FoxCommandMode[] VALUES = values();

    private final String displayName;
    private final String translationKey;

    FoxCommandMode(String displayName) {
        this.displayName = displayName;
        this.translationKey = "obtevan.mode." + name().toLowerCase(Locale.ROOT);
    }

    public String displayName() {
        return displayName;
    }

    public String translationKey() {
        return translationKey;
    }

    public FoxCommandMode next() {
        // Wraps around through the shared VALUES array: PASSIVE, then AGGRESSIVE, then STAND, then
        // back to PASSIVE.
        return VALUES[(ordinal() + 1) % VALUES.length];
    }

    /**
     * Maps the three old mode names and returns null for any other string. A null argument throws,
     * because a string switch on null throws NullPointerException.
     */
    public static FoxCommandMode fromLegacyName(String name) {
        return switch (name) {
            case "FOLLOW" -> PASSIVE;
            case "PROTECT" -> AGGRESSIVE;
            case "GUARD" -> STAND;
            default -> null;
        };
    }
}
