// Stand-in for Minecraft's ItemCooldownManager (class_1796): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1796 {
    private final Map<class_1792, Integer> endTicks = new HashMap<>();
    private int tick;

    /** isCoolingDown */
    public boolean method_7904(class_1799 stack) {
        return getRemainingTicks(stack.method_7909()) > 0;
    }

    /** set: the stack's item cools down for `duration` ticks. */
    public void method_62835(class_1799 stack, int duration) {
        // Keyed by item; Minecraft keys by cooldown group.
        if (duration > 0) endTicks.put(stack.method_7909(), tick + duration);
        else endTicks.remove(stack.method_7909());
    }

    public int getRemainingTicks(class_1792 item) {
        Integer end = endTicks.get(item);
        return end == null ? 0 : Math.max(0, end - tick);
    }

    /** Advanced once per player tick; finished cooldowns are forgotten. */
    public void tick() {
        tick++;
        endTicks.values().removeIf(end -> end <= tick);
    }
}
