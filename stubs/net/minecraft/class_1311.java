// Stand-in for Minecraft's SpawnGroup (class_1311): a plain in-memory version for this mod's code.
package net.minecraft;

/**
 * Only three of Minecraft's spawn groups exist here.
 */
public enum class_1311 {
    field_6302("monster"),
    field_6294("creature"),
    MISC("misc");

    private final String name;

    class_1311(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
