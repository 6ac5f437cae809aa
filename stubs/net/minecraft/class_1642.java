// Stand-in for Minecraft's ZombieEntity (class_1642): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1642 extends class_1588 {

    public class_1642(class_1299<? extends class_1642> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createZombieAttributes() {
        return class_1588.createHostileAttributes()
                .method_26868(class_5134.field_23717, 35.0)
                .method_26868(class_5134.field_23719, 0.23)
                .method_26868(class_5134.field_23721, 3.0)
                .method_26868(class_5134.field_23724, 2.0);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(2, new class_1366(this, 1.0, false));
        // Only players are targeted; the game's zombie also goes after villagers and iron golems.
        field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
    }
}
