// Stand-in for Minecraft's EntityAttribute (no intermediary name used by the mod): a plain in-memory version for this mod's code.
package net.minecraft;

public class EntityAttribute {
    private final String translationKey;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;

    public EntityAttribute(String translationKey, double defaultValue, double minValue, double maxValue) {
        this.translationKey = translationKey;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    public double clamp(double value) {
        if (Double.isNaN(value)) return minValue;
        return Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    public String toString() {
        return translationKey;
    }
}
