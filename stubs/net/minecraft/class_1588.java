// Stand-in for Minecraft's HostileEntity (class_1588): a plain in-memory version for this mod's code.
package net.minecraft;

public abstract class class_1588 extends class_1308 {

    protected class_1588(class_1299<? extends class_1588> type, class_1937 world) {
        super(type, world);
    }

    /** createHostileAttributes */
    public static class_5132.class_5133 createHostileAttributes() {
        return class_1308.createMobAttributes().method_26868(class_5134.field_23721, 2.0);
    }

    @Override
    public class_3419 method_5634() {
        return class_3419.HOSTILE;
    }
}
