// Stand-in for Minecraft's ScreenHandlerType (class_3917): a plain in-memory version for this mod's code.
package net.minecraft;

public final class class_3917<T extends class_1703> {
    public static final class_3917<class_1703> field_17327 = new class_3917<>("generic_9x6", 9, 6); // GENERIC_9X6
    // ANVIL: two input slots and the result slot
    public static final class_3917<class_1703> ANVIL = new class_3917<>("anvil", 3, 1);

    private final String name;
    private final int width;
    private final int height;

    private class_3917(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Slots of the screen itself, not counting the player inventory rows below it. */
    public int getSlotCount() {
        return width * height;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
