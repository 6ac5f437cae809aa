// Stand-in for Minecraft's FluidState (class_3610): a plain in-memory version for this mod's code.
package net.minecraft;

public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610(null);

    // The liquid block this fluid belongs to, or null for no fluid.
    private final class_2248 block;

    public class_3610(class_2248 block) {
        this.block = block;
    }

    // isEmpty
    public boolean method_15769() { return block == null; }

    public class_2248 getBlock() { return block; }
}
