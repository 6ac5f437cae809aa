// Stand-in for Minecraft's Goal (class_1352): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1352 {
    private final EnumSet<class_4134> controls = EnumSet.noneOf(class_4134.class);

    // canStart
    public abstract boolean method_6264();

    // shouldContinue
    public boolean method_6266() {
        return method_6264();
    }

    // canStop: whether a higher-priority goal may take this goal's controls
    public boolean canStop() {
        return true;
    }

    // start
    public void method_6269() {
    }

    // stop
    public void method_6270() {
    }

    // shouldRunEveryTick
    public boolean method_38846() {
        return false;
    }

    // tick
    public void method_6268() {
    }

    // setControls
    public void method_6265(EnumSet<class_4134> newControls) {
        controls.clear();
        controls.addAll(newControls);
    }

    // getControls
    public EnumSet<class_4134> getControls() {
        return controls;
    }

    // getTickCount: the stand-in selector updates and ticks every goal on every mob tick,
    // so a tick count needs no rescaling.
    protected int method_38847(int ticks) {
        // Minecraft halves the count, rounding up, for goals not run every tick.
        return ticks;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    public static enum class_4134 /* Control */ { field_18405, field_18406, field_18407, field_18408 }
}
