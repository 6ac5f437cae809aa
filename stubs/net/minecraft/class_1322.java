// Stand-in for Minecraft's EntityAttributeModifier (class_1322): a plain in-memory version for this mod's code.
package net.minecraft;

public record class_1322(class_2960 comp_2447, double comp_2449, class_1322.class_1323 comp_2450) {

    public static enum class_1323 /* Operation */ { field_6328, field_6330, field_6331 }
}
