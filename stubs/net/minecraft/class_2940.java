// Stand-in for Minecraft's TrackedData (class_2940): a plain in-memory version for this mod's code.
package net.minecraft;

public record class_2940<T>(int comp_2327, class_2941<T> handler) {
}
