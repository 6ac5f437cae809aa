// Stand-in for Minecraft's DisplayEntity (class_8113): a plain in-memory version for this mod's code.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    private class_8114 billboardMode = class_8114.FIXED;

    protected class_8113(class_1299<? extends class_8113> type, class_1937 world) {
        super(type, world);
        setNoGravity(true);
    }

    public void setBillboardMode(class_8114 mode) {
        this.billboardMode = mode;
    }

    @Override
    protected void method_5652(class_11372 view) {
        // Saves only the billboard mode, as the enum constant's name rather than Minecraft's
        // lowercase codec string.
        view.method_71469("billboard", billboardMode.name());
    }

    @Override
    protected void method_5749(class_11368 view) {
        try {
            this.billboardMode = class_8114.valueOf(view.method_71428("billboard", class_8114.FIXED.name()));
        } catch (IllegalArgumentException e) {
            this.billboardMode = class_8114.FIXED;
        }
    }

    public static enum class_8114 /* BillboardMode */ { FIXED, VERTICAL, field_42409, HORIZONTAL }
}
