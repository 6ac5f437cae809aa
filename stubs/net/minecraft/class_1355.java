// Stand-in for Minecraft's GoalSelector (class_1355): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class class_1355 {
    private final Set<class_4135> goals = new LinkedHashSet<>();
    private final Map<class_1352.class_4134, class_4135> goalsByControl = new EnumMap<>(class_1352.class_4134.class);
    /**
     * Stays empty here, as nothing in this stub changes it; Minecraft's disableControl and
     * enableControl do.
     */
    private final EnumSet<class_1352.class_4134> disabledControls = EnumSet.noneOf(class_1352.class_4134.class);

    public class_1355() {
    }

    // add
    public void method_6277(int priority, class_1352 goal) {
        goals.add(new class_4135(priority, goal));
    }

    // remove: stops the goal if it runs, then drops it
    public void method_6280(class_1352 goal) {
        for (class_4135 pg : new ArrayList<>(goals)) {
            if (pg.method_19058() == goal && pg.isRunning()) pg.method_6270();
        }
        goals.removeIf(pg -> pg.method_19058() == goal);
        goalsByControl.values().removeIf(pg -> pg.method_19058() == goal);
    }

    // getGoals: the live set of prioritized goals
    public Set<class_4135> method_35115() {
        return goals;
    }

    // Disables or enables a control (e.g. MOVE while a rider steers); goals using it stop and cannot start.

    // Called by MobEntity once per mob tick: stop goals that cannot continue, start goals that can
    // take their controls, then tick every running goal.
    public void tick() {
        List<class_4135> snapshot = new ArrayList<>(goals);
        for (class_4135 pg : snapshot) {
            if (pg.isRunning() && (usesDisabled(pg) || !pg.method_6266())) {
                pg.method_6270();
            }
        }
        goalsByControl.values().removeIf(pg -> !pg.isRunning());

        for (class_4135 pg : snapshot) {
            if (!goals.contains(pg) || pg.isRunning()) continue;
            if (usesDisabled(pg) || !canReplaceAll(pg) || !pg.method_6264()) continue;
            for (class_1352.class_4134 control : pg.getControls()) {
                class_4135 previous = goalsByControl.get(control);
                if (previous != null && previous != pg) previous.method_6270();
                goalsByControl.put(control, pg);
            }
            pg.method_6269();
        }

        for (class_4135 pg : new ArrayList<>(goals)) {
            if (pg.isRunning()) pg.method_6268();
        }
    }

    // Stops every running goal (used when a mob is removed or its AI is switched off).

    private boolean usesDisabled(class_4135 pg) {
        for (class_1352.class_4134 control : pg.getControls()) {
            if (disabledControls.contains(control)) return true;
        }
        return false;
    }

    private boolean canReplaceAll(class_4135 pg) {
        for (class_1352.class_4134 control : pg.getControls()) {
            class_4135 current = goalsByControl.get(control);
            if (current != null && current.isRunning() && !current.canBeReplacedBy(pg)) return false;
        }
        return true;
    }
}
