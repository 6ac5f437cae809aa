/*
 * Five upgrade kinds. FoxCombatController uses the LEAP level to shorten the pounce cooldown.
 */
package com.obtevan.entity;

public enum FoxUpgradeType {
    ARMOR,
    BITE,
    LEAP,
    INSTINCT,
    RECOVERY
}
