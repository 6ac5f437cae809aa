// Stand-in for Minecraft's ChickenEntity (class_1428): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1428 extends class_1296 {

    public class_1428(class_1299<? extends class_1428> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createChickenAttributes() {
        return class_1308.createMobAttributes()
                .method_26868(class_5134.field_23716, 4.0)
                .method_26868(class_5134.field_23719, 0.25);
    }

    @Override
    protected void method_5959() {
        // Only the flee-from-danger goal is added; the game's chicken also wanders, breeds and
        // follows parents.
        field_6201.method_6277(1, new class_1374(this, 1.4));
    }

    @Override
    public boolean method_5747(double fallDistance, float multiplier, class_1282 source) {
        return false;
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 mate) {
        return class_1299.field_6132.method_5883(world, class_3730.field_16471);
    }
}
