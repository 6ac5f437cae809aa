package com.obtevan.entity;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1802;

public enum FoxSpecialMove {
    FLAME_POUNCE("Flame Pounce", "Ignites the target on hit", "+1s fire per level",
            class_1802.field_8183, class_124.field_1065, 200),
    SHADOW_DASH("Shadow Dash", "Burst of speed + brief invisibility", "+0.5s speed, +0.4s invis per level",
            class_1802.field_8634, class_124.field_1064, 240),
    FERAL_ROAR("Feral Roar", "AoE fear — slows & weakens foes", "+1 radius (cap 7), Slow II at Lv3",
            class_1802.field_38746, class_124.field_1079, 300),
    SOUL_SHIELD("Soul Shield", "Temporary absorption shield", "+0.75s duration, Resist at Lv3",
            class_1802.field_8288, class_124.field_1075, 260),
    VENOM_BITE("Venom Bite", "Poisons the target on hit", "Wither at Lv2, Poison II at Lv4",
            class_1802.field_8680, class_124.field_1077, 220),
    SPIRIT_BOLT("Spirit Bolt", "Fires blazing bolts at the target", "+1 bolt at Lv2, +1 at Lv4",
            class_1802.field_8814, class_124.field_1061, 180);

    private final String displayName;
    private final String description;
    private final String upgradeDescription;
    private final class_1792 icon;
    private final class_124 color;
    private final int baseCooldownTicks;

    FoxSpecialMove(String displayName, String description, String upgradeDescription, class_1792 icon, class_124 color, int baseCooldownTicks) {
        this.displayName = displayName;
        this.description = description;
        this.upgradeDescription = upgradeDescription;
        this.icon = icon;
        this.color = color;
        this.baseCooldownTicks = baseCooldownTicks;
    }

    public String getDisplayName() {return displayName;}

    public String getDescription() {return description;}

    public String getUpgradeDescription() {return upgradeDescription;}

    public class_1792 getIcon() {return icon;}

    public class_124 getColor() {return color;}

    public int getBaseCooldownTicks() {return baseCooldownTicks;}

    private static final int MIN_COOLDOWN_TICKS = 40;

    /**
     * Returns the effective cooldown for this move at the given upgrade level.
     * Each level reduces cooldown by 10% of the base value, with a minimum of {@value MIN_COOLDOWN_TICKS} ticks.
     *
     * @param level the upgrade level
     * @return the cooldown in ticks (minimum {@value MIN_COOLDOWN_TICKS})
     */
    public int getCooldownTicks(int level) {
        // Level 10 or more gives zero or a negative factor, so the 40-tick floor applies; for
        // example SPIRIT_BOLT at level 5 gives 180 × 0.5 = 90 ticks.
        double reduction = 1.0 - level * 0.10;
        // The cast truncates toward zero before the floor is applied.
        return Math.max(MIN_COOLDOWN_TICKS, (int) (baseCooldownTicks * reduction));
    }
}
