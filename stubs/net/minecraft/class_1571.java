// Stand-in for Minecraft's GhastEntity (class_1571): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1571 extends class_1308 {

    /**
     * Constructor only; the game's ghast also sets up goals.
     */
    public class_1571(class_1299<? extends class_1571> type, class_1937 world) {
        super(type, world);
    }
}
