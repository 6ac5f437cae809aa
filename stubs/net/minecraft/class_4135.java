// Stand-in for Minecraft's PrioritizedGoal (class_4135): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumSet;

public class class_4135 extends class_1352 {
    private final class_1352 goal;
    private final int priority;
    private boolean running;

    public class_4135(int priority, class_1352 goal) {
        this.priority = priority;
        this.goal = goal;
    }

    // canBeReplacedBy: a goal with a lower priority number may take over a stoppable goal
    public boolean canBeReplacedBy(class_4135 other) {
        return canStop() && other.method_19057() < method_19057();
    }

    @Override
    public boolean method_6264() {
        return goal.method_6264();
    }

    @Override
    public boolean method_6266() {
        return goal.method_6266();
    }

    @Override
    public boolean canStop() {
        return goal.canStop();
    }

    @Override
    public void method_6269() {
        if (!running) {
            running = true;
            goal.method_6269();
        }
    }

    @Override
    public void method_6270() {
        if (running) {
            running = false;
            goal.method_6270();
        }
    }

    @Override
    public boolean method_38846() {
        return goal.method_38846();
    }

    @Override
    public void method_6268() {
        goal.method_6268();
    }

    @Override
    public void method_6265(EnumSet<class_1352.class_4134> controls) {
        goal.method_6265(controls);
    }

    @Override
    public EnumSet<class_1352.class_4134> getControls() {
        return goal.getControls();
    }

    public boolean isRunning() {
        return running;
    }

    // getPriority
    public int method_19057() {
        return priority;
    }

    // getGoal
    public class_1352 method_19058() {
        return goal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof class_4135 other && goal.equals(other.goal);
    }

    @Override
    public int hashCode() {
        return goal.hashCode();
    }

    @Override
    public String toString() {
        return "[" + priority + "] " + goal;
    }
}
