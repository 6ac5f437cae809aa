/*
 * Six combat states, each with a display label. isInCombat counts every state except IDLE and
 * RECOVER, and FoxCombatController.isOutOfCombat relies on that.
 */
package com.obtevan.entity;

public enum FoxCombatState {
    IDLE("Idle"),
    ACQUIRE("Hunting…"),
    ENGAGE("Fighting!"),
    KITE("Kiting…"),
    BURST("BURST!"),
    RECOVER("Recovering");

    private final String displayName;

    FoxCombatState(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isInCombat() {
        return this == ACQUIRE || this == ENGAGE || this == BURST || this == KITE;
    }
}
