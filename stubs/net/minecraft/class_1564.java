// Stand-in for Minecraft's EvokerEntity (class_1564): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1564 extends class_1588 {

    /**
     * Constructor only; the game's evoker also sets up goals.
     */
    public class_1564(class_1299<? extends class_1564> type, class_1937 world) {
        super(type, world);
    }
}
