// Stand-in for Minecraft's StatusEffect (no intermediary name used by the mod): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class StatusEffect {
    private final String translationKey;
    private final boolean beneficial;
    private final int color;
    private final List<AttributeBonus> attributeBonuses = new ArrayList<>();

    public StatusEffect(String translationKey, boolean beneficial, int color) {
        this.translationKey = translationKey;
        this.beneficial = beneficial;
        this.color = color;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public int getColor() {
        return color;
    }

    // While the effect lasts, the attribute gets a modifier of amountPerLevel x (amplifier + 1).
    public StatusEffect addAttributeModifier(class_6880<EntityAttribute> attribute, class_2960 id, double amountPerLevel,
                                           class_1322.class_1323 operation) {
        attributeBonuses.add(new AttributeBonus(attribute, id, amountPerLevel, operation));
        return this;
    }

    // Whether applyUpdateEffect runs on this tick of the effect (duration = ticks left).
    public boolean canApplyUpdateEffect(int duration, int amplifier) {
        return false;
    }

    // The effect's per-tick action; false ends the effect early.
    public boolean applyUpdateEffect(class_3218 world, class_1309 entity, int amplifier) {
        return true;
    }

    // When the effect starts (or its amplifier changes): attribute modifiers go on.
    public void onApplied(class_1309 entity, int amplifier) {
        for (AttributeBonus bonus : attributeBonuses) {
            class_1324 instance = entity.method_5996(bonus.attribute);
            if (instance == null) continue;
            instance.method_6200(bonus.id);
            instance.method_26835(new class_1322(bonus.id, bonus.amountPerLevel * (amplifier + 1), bonus.operation));
        }
    }

    // When the effect ends or is removed: attribute modifiers come off.
    public void onRemoved(class_1309 entity, int amplifier) {
        for (AttributeBonus bonus : attributeBonuses) {
            class_1324 instance = entity.method_5996(bonus.attribute);
            if (instance != null) instance.method_6200(bonus.id);
        }
    }

    // Damage the entity takes while this effect is active (Resistance lowers it).
    public float modifyIncomingDamage(int amplifier, float amount) {
        return amount;
    }

    @Override
    public String toString() {
        return translationKey;
    }

    private record AttributeBonus(class_6880<EntityAttribute> attribute, class_2960 id, double amountPerLevel,
                                  class_1322.class_1323 operation) {
    }
}
