// Stand-in for Minecraft's BlazeEntity (class_1545): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1545 extends class_1588 {

    /**
     * Constructor only; the game's blaze also sets up goals.
     */
    public class_1545(class_1299<? extends class_1545> type, class_1937 world) {
        super(type, world);
    }
}
