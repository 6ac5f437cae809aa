// Stand-in for Minecraft's Property (class_2769): a plain in-memory version for this mod's code.
package net.minecraft;

import java.util.List;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }

    public Class<T> getType() { return type; }

    // Every value this property can take, in order; the first is the default.
    public abstract List<T> getValues();

    @Override
    public String toString() {
        return name;
    }
}
