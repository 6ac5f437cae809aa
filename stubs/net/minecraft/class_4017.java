// Stand-in for Minecraft's DiveJumpingGoal (class_4017): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.EnumSet;

// Base of leap-and-dive goals (the fox's pounce on prey); subclasses decide when to jump.
public abstract class class_4017 extends class_1352 {
    protected class_4017() {
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18407));
    }
}
