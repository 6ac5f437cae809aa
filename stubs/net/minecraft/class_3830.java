// Stand-in for Minecraft's SweetBerryBushBlock (class_3830): a plain in-memory version for this mod's code.
package net.minecraft;

/**
 * Only AGE here; Minecraft's bush also grows, gives berries when used and pricks entities.
 */
public class class_3830 extends class_2248 {
    public static final class_2758 field_17000 = class_2741.AGE_3; // AGE 0..3

    public class_3830(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_17000);
    }
}
