// Stand-in for Minecraft's SoundEvents (class_3417): a plain in-memory version for this mod's code.
package net.minecraft;

/**
 * The sounds the mod plays. Nothing is heard in the stand-in (the world keeps the latest sounds), so
 * each sound's id is its field name. Some fields are registry entries, as the mod reads them.
 */
public final class class_3417 {
    public static final class_3414 field_14671 = of("field_14671");
    public static final class_3414 field_14709 = of("field_14709");
    public static final class_3414 field_14733 = of("field_14733");
    public static final class_3414 field_14840 = of("field_14840");
    public static final class_3414 field_14858 = of("field_14858");
    public static final class_3414 field_14869 = of("field_14869");
    public static final class_3414 field_14879 = of("field_14879");
    public static final class_3414 field_14931 = of("field_14931");
    public static final class_3414 field_14970 = of("field_14970");
    public static final class_3414 field_15016 = of("field_15016");
    public static final class_3414 field_15170 = of("field_15170");
    public static final class_3414 field_15195 = of("field_15195");
    public static final class_3414 field_18055 = of("field_18055");
    public static final class_3414 field_18056 = of("field_18056");
    public static final class_3414 field_18058 = of("field_18058");
    public static final class_3414 field_18061 = of("field_18061");
    public static final class_3414 field_18265 = of("field_18265");
    public static final class_3414 field_19344 = of("field_19344");
    public static final class_3414 field_26980 = of("field_26980");
    public static final class_6880<class_3414> field_14704 = class_6880.of(of("field_14704"));
    public static final class_6880<class_3414> field_14862 = class_6880.of(of("field_14862"));
    public static final class_6880<class_3414> field_20614 = class_6880.of(of("field_20614"));

    private class_3417() {
    }

    private static class_3414 of(String name) {
        return new class_3414(class_2960.method_60656(name));
    }
}
