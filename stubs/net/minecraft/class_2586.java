// Stand-in for Minecraft's BlockEntity (class_2586): a plain in-memory version for this mod's code.
package net.minecraft;

public abstract class class_2586 {
    protected final class_2591<?> type;
    protected final class_2338 pos;
    protected class_1937 world;
    private class_2680 cachedState;
    private boolean removed;
    private boolean dirty;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos.method_10062();
        this.cachedState = state;
    }

    // getPos
    public class_2338 method_11016() { return pos; }

    // getWorld
    public class_1937 method_10997() { return world; }

    // setWorld
    public void method_31662(class_1937 world) { this.world = world; }

    // getType
    public class_2591<?> getType() { return type; }

    public void setCachedState(class_2680 state) { this.cachedState = state; }

    // isRemoved
    public boolean isRemoved() { return removed; }

    public void markRemoved() { this.removed = true; }

    // markDirty: the block entity has changes that need saving.
    public void method_5431() { this.dirty = true; }

    public boolean isDirty() { return dirty; }

    // onBlockReplaced: the block holding this entity is being replaced; the entity is removed after.
    public void method_66473(class_2338 pos, class_2680 oldState) {
    }

    // writeData
    protected void method_11007(class_11372 view) {
    }

    // readData
    protected void method_11014(class_11368 view) {
    }

    /** Host entry point: the block entity's data as NBT (what a chunk save or an update packet carries). */
    public class_2487 saveToNbt() {
        class_11362 view = class_11362.method_71458(class_8942.field_60348);
        method_11007(view);
        dirty = false;
        return view.method_71475();
    }

    /** Host entry point: reads data saved by {@link #saveToNbt}. */
    public void loadFromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        method_11014(class_11352.method_71417(class_8942.field_60348, registries, nbt));
    }
}
