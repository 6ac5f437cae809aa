// Stand-in for Minecraft's EquipmentSlot (class_1304): a plain in-memory version for this mod's code.
package net.minecraft;

public enum class_1304 {
    field_6173(Type.HAND, "mainhand"),
    OFFHAND(Type.HAND, "offhand"),
    field_6166(Type.ARMOR, "feet"),
    field_6172(Type.ARMOR, "legs"),
    field_6174(Type.ARMOR, "chest"),
    field_6169(Type.ARMOR, "head"),
    BODY(Type.ANIMAL_ARMOR, "body"),
    SADDLE(Type.SADDLE, "saddle");

    public enum Type { HAND, ARMOR, ANIMAL_ARMOR, SADDLE }

    private final Type type;
    private final String name;

    class_1304(Type type, String name) {
        this.type = type;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
