// Stand-in for Minecraft's EndermanEntity (class_1560): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1560 extends class_1588 {

    /**
     * Constructor only; the game's enderman also sets up goals.
     */
    public class_1560(class_1299<? extends class_1560> type, class_1937 world) {
        super(type, world);
    }
}
