// Stand-in for Minecraft's EntityAttributeModifier (class_1322): a plain in-memory version for this mod's code.
package net.minecraft;

public record class_1322(class_2960 id, double value, class_1322.class_1323 operation) {

    public static enum class_1323 /* Operation */ { field_6328, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL }
}
