// Stand-in for Minecraft's PlayerAbilities (class_1656): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1656 {
    /**
     * Only creativeMode here; the game's abilities also cover flying.
     */
    public boolean field_7477; // creativeMode
}
