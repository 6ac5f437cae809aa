// Stand-in for Minecraft's entity load option (class_12259): how an entity read from saved data is put into a world.
package net.minecraft;

public final class class_12259 {
    /** Load the entity and its passengers as saved; the caller adds it to the world. */
    public static final class_12259 field_64130 = new class_12259("load");

    private final String name;

    private class_12259(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
