// Stand-in for Minecraft's WitchEntity (class_1640): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1640 extends class_1588 {

    /**
     * Constructor only; the game's witch also sets up goals.
     */
    public class_1640(class_1299<? extends class_1640> type, class_1937 world) {
        super(type, world);
    }
}
