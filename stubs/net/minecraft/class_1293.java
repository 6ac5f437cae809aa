// Stand-in for Minecraft's StatusEffectInstance (class_1293): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1293 {
    public static final int INFINITE = -1;

    private final class_6880<StatusEffect> type;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean showParticles;
    private boolean showIcon;

    public class_1293(class_6880<StatusEffect> type) {
        this(type, 0, 0);
    }

    public class_1293(class_6880<StatusEffect> type, int duration) {
        this(type, duration, 0);
    }

    public class_1293(class_6880<StatusEffect> type, int duration, int amplifier) {
        this(type, duration, amplifier, false, true);
    }

    public class_1293(class_6880<StatusEffect> type, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this(type, duration, amplifier, ambient, showParticles, showParticles);
    }

    public class_1293(class_6880<StatusEffect> type, int duration, int amplifier, boolean ambient,
                      boolean showParticles, boolean showIcon) {
        this.type = type;
        this.duration = duration;
        this.amplifier = Math.max(0, Math.min(255, amplifier));
        this.ambient = ambient;
        this.showParticles = showParticles;
        this.showIcon = showIcon;
    }

    public class_1293(class_1293 other) {
        this(other.type, other.duration, other.amplifier, other.ambient, other.showParticles, other.showIcon);
    }

    // getEffectType
    public class_6880<StatusEffect> getEffectType() {
        return type;
    }

    // getDuration (ticks left; -1 = infinite)
    public int getDuration() {
        return duration;
    }

    // getAmplifier
    public int getAmplifier() {
        return amplifier;
    }

    // isAmbient
    public boolean shouldShowParticles() {
        return ambient;
    }

    // shouldShowParticles
    public boolean isAmbient() {
        return showParticles;
    }

    // isInfinite
    public boolean isInfinite() {
        return duration == INFINITE;
    }

    // upgrade: a stronger amplifier takes over (with its duration); the same amplifier keeps the longer
    // duration. True when something changed.
    public boolean upgrade(class_1293 that) {
        if (that.type != this.type) return false;
        boolean changed = false;
        // Unlike Minecraft, no weaker effect is kept hidden to resume: amplifier 0 for 600 ticks
        // upgraded by amplifier 1 for 100 ticks becomes amplifier 1 for 100 ticks and then ends,
        // where Minecraft would go back to amplifier 0 for the remaining 500.
        if (that.amplifier > this.amplifier) {
            this.amplifier = that.amplifier;
            this.duration = that.duration;
            changed = true;
        } else if (that.amplifier == this.amplifier && !this.isInfinite()
                && (that.isInfinite() || that.duration > this.duration)) {
            this.duration = that.duration;
            changed = true;
        }
        if (that.ambient != this.ambient) {
            this.ambient = that.ambient;
            changed = true;
        }
        if (that.showParticles != this.showParticles) {
            this.showParticles = that.showParticles;
            changed = true;
        }
        if (that.showIcon != this.showIcon) {
            this.showIcon = that.showIcon;
            changed = true;
        }
        return changed;
    }

    // Called by LivingEntity once per tick: runs the effect's action when due and counts the duration
    // down. Returns false once the effect has run out (the entity then removes it).
    public boolean tick(class_1309 entity) {
        if (duration == 0) return false;
        StatusEffect effect = type.comp_349();
        if (effect.canApplyUpdateEffect(duration, amplifier) && entity.method_73183() instanceof class_3218 world) {
            if (!effect.applyUpdateEffect(world, entity, amplifier)) {
                duration = 0;
                return false;
            }
        }
        if (duration > 0) duration--;
        return duration != 0;
    }

    @Override
    public String toString() {
        return type.comp_349() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
