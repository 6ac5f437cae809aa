// Stand-in for Minecraft's PersistentState (class_18): a plain in-memory version for this mod's code.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    // markDirty: the state has changes the next save must write.
    public void method_80() { this.dirty = true; }

    public void setDirty(boolean dirty) { this.dirty = dirty; }

    public boolean isDirty() { return dirty; }
}
