// Stand-in for Minecraft's RavagerEntity (class_1584): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1584 extends class_1588 {

    /**
     * Constructor only; the game's ravager also sets up goals.
     */
    public class_1584(class_1299<? extends class_1584> type, class_1937 world) {
        super(type, world);
    }
}
