// Stand-in for Minecraft's WolfEntity (class_1493): a plain in-memory version for this mod's code.
package net.minecraft;

public class class_1493 extends class_1321 {

    public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 createWolfAttributes() {
        return class_1308.createMobAttributes()
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23716, 8.0)
                .method_26868(class_5134.field_23721, 4.0);
    }

    @Override
    protected void method_5959() {
        // Only the melee attack goal is added; the game's wolf also sits on command and follows
        // its owner.
        field_6201.method_6277(4, new class_1366(this, 1.0, true));
    }

    /** Taming makes the wolf sturdier, as the game does. */
    @Override
    public void setTamed(boolean tamed) {
        boolean was = method_6181();
        super.setTamed(tamed);
        class_1324 maxHealth = method_5996(class_5134.field_23716);
        if (tamed && !was && maxHealth != null) {
            maxHealth.method_6192(40.0);
            method_6033(40.0f);
        } else if (!tamed && was && maxHealth != null) {
            maxHealth.method_6192(8.0);
        }
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 mate) {
        class_1493 child = class_1299.WOLF.method_5883(world, class_3730.field_16471);
        if (child != null && getOwnerUuid() != null) {
            child.setOwnerUuid(getOwnerUuid());
            child.setTamed(true);
        }
        return child;
    }
}
