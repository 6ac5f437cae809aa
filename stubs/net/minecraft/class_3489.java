// Stand-in for Minecraft's ItemTags (class_3489): the item tags this mod reads.
package net.minecraft;

public final class class_3489 {
    /** #minecraft:swords; its members are added by Items (class_1802). */
    public static final class_6862<class_1792> field_42611 = class_6862.of(class_7924.field_41197, class_2960.method_60656("swords"));

    private class_3489() {
    }
}
