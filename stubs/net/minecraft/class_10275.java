// Stand-in for Minecraft's CreakingEntity (class_10275): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_10275 extends class_1588 {

    public class_10275(class_1299<? extends class_10275> type, class_1937 world) {
        super(type, world);
    }
}
